/*
 * Extends Expression with a color, a title, and a second expression plus a flag that says whether
 * the second expression is in use. Setters store the value and fire a property change named after
 * the field's @Property string. The annotations cross-reference other properties by those same
 * strings and choose placement or labels per subclass, such as PlotExpression and DataItem. The
 * second expression is stored in input-formatted form and converted back on read through the
 * inherited formatInputCode and formatOutputCode, while title and color are stored as given.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts.expression;

import com.miremex.objectmodel.elements.Expression;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.CustomCondition;
import com.miremex.objectmodel.metadata.annotation.CustomLabel;
import com.miremex.objectmodel.metadata.annotation.CustomSection;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.util.NotEngineClass;

@Name(internalTypeName = true)
@NotEngineClass
public class ColoredExpression extends Expression implements ITitledExpression {
    /**
     * Null unless a constructor or setColor supplies it; the adjacency entry for PlotExpression
     * names Item Line Width, a property declared only on that subclass.
     */
    @Clone
    @Section(SectionName.FAKE_SECTION)
    @Widget(WidgetType.COLOR_EDITOR_SINGLE)
    @Label(LabelsRepo.COLOR)
    @TopAdjacent(customAdjacent = {
            @CustomAdjacent(classes = PlotExpression.class, value = "Item Line Width"),
            @CustomAdjacent(classes = ColoredExpression.class, value = "Item Expression"),
            @CustomAdjacent(classes = DataItem.class, value = "Item Title")
    })
    @Hide(customCondition = {
            @CustomCondition(classes = ColoredExpression.class, ruleConditions = @RuleCondition(rules = RuleEnum.NOT_A_TIME_COLOR_CHART))
    })
    @Property("Item Color")
    private Integer color;

    /**
     * Defaults to the empty string, so instances built without a title return empty rather than
     * null from getTitle.
     */
    @Clone
    @Section(SectionName.FAKE_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_STRING)
    @Label(LabelsRepo.TITLE)
    @TopAdjacent(customAdjacent = {
            @CustomAdjacent(classes = {PlotExpression.class, ColoredExpression.class}, value = "Item Is Expression2"),
            @CustomAdjacent(classes = DataItem.class, value = "")
    })
    @Property("Item Title")
    protected String title = "";

    /**
     * Its hide condition triggers when Item Is Expression2 is false, tying it to the isExpression2
     * flag; defaults to empty.
     */
    @Clone
    @CodeField
    @Section(customSection = {
            @CustomSection(classes = DataItem.class, value = SectionName.NONE),
            @CustomSection(classes = {PlotExpression.class, ColoredExpression.class}, value = SectionName.FAKE_SECTION)
    })
    @Widget(WidgetType.PLOT_EXPRESSION_CODE_EDITOR)
    @Label(customLabel = {
            @CustomLabel(classes = PlotExpression.class, value = LabelsRepo.Y_AXIS_VALUE),
            @CustomLabel(classes = ColoredExpression.class, value = LabelsRepo.VALUE)})
    @TopAdjacent(customAdjacent = {
            @CustomAdjacent(classes = PlotExpression.class, value = "Item Horizontal Axis Expression"),
            @CustomAdjacent(classes = ColoredExpression.class, value = "Item Title")
    })
    @Hide(conditions = {
            @Condition(propertyName = "Item Is Expression2", values = HideDisableValue.BOOLEAN_FALSE)
    })
    @Property("Item Expression2")
    protected String expression2 = "";

    /**
     * Defaults to true, so the hide condition on Item Expression2, which triggers on false, does
     * not apply to new instances.
     */
    @Clone
    @Section(customSection = {
            @CustomSection(classes = DataItem.class, value = SectionName.NONE),
            @CustomSection(classes = {PlotExpression.class, ColoredExpression.class}, value = SectionName.FAKE_SECTION)
    })
    @Widget(WidgetType.PLOT_ITEM_TYPE_RADIO)
    @Generate
    @Property("Item Is Expression2")
    protected boolean isExpression2 = true;

    public ColoredExpression(){}

    /**
     * Leaves the title and second expression at their empty defaults and the flag at true.
     */
    public ColoredExpression(String expression, Integer color) {
        super(expression);
        this.color = color;
    }

    /**
     * Assigns fields directly, so no events fire and expression2 is stored without passing through
     * formatInputCode.
     */
    public ColoredExpression(String title, String expression, String expression2, Integer color) {
        super(expression);
        this.color = color;
        this.title = title;
        this.expression2 = expression2;

    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        Integer old = this.color;
        this.color = color;
        firePropertyChange("Item Color", old, color);
    }

    @Override
    public void setTitle(String title) {
        String oldValue = this.title;
        this.title = title;
        firePropertyChange("Item Title", oldValue, title);
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getExpression2() {
        // Converts the stored text back through formatOutputCode, so the returned string may
        // differ from the field's contents.
        return formatOutputCode(this.expression2);
    }

    public void setExpression2(String expression2) {
        String oldValue = this.expression2;
        this.expression2 = formatInputCode(expression2);
        // The event's new value is the argument as passed, while the field holds the formatted
        // form, so listeners may see text that differs from what the field stores.
        this.firePropertyChange("Item Expression2", oldValue, expression2);
    }

    public boolean isExpression2() {
        return isExpression2;
    }

    /**
     * Overloads the String setter by parameter type: passing a boolean updates the isExpression2
     * flag, not the expression text, and the old value is boxed to Boolean for the event.
     */
    public void setExpression2(boolean expression2) {
        Boolean oldValue = this.isExpression2;
        this.isExpression2 = expression2;
        firePropertyChange("Item Is Expression2", oldValue, expression2);
    }




}
