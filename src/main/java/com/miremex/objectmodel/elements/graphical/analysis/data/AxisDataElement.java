/*
 * Adds three clonable, editor-exposed properties to chart data elements: a freeze flag for the X
 * axis and code expressions for the horizontal and vertical axis values. Each setter keeps the old
 * value, stores the new one and fires a property change under the same string used in that field's
 * @Property annotation. Expression setters store text passed through formatInputCode, and
 * expression getters return it through formatOutputCode, so the stored and returned text can
 * differ.
 */
package com.miremex.objectmodel.elements.graphical.analysis.data;

import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;

/**
 * Base class for all Chart DataElements, which has custom axis values<br>
 */
public abstract class AxisDataElement extends AbstractDataElement {

    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.DATA_FREEZE_X_AXIS_VALUE_CHECKBOX)
    @Hide(ruleConditions = {@RuleCondition(rules = RuleEnum.PARENT_IS_AO_OR_DATASET)})
    @Generate
    @Property("Axis Data Freeze X Axis")
    private boolean freezeXAxis = false;

    @CodeField
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @Label(LabelsRepo.HORIZONTAL_AXIS_VALUE)
    @TopAdjacent("Axis Data Freeze X Axis")
    @Disable(conditions = {@Condition(propertyName = "Axis Data Freeze X Axis", values = HideDisableValue.BOOLEAN_TRUE)})
    @Property("Axis Data Horizontal X Axis Code")
    private String horizontalAxisExpression = "";

    @CodeField
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @Label(LabelsRepo.VERTICAL_AXIS_VALUE)
    @TopAdjacent("Axis Data Horizontal X Axis Code")
    @Property("Axis Data Vertical Y Axis Code")
    private String verticalAxisExpression = "";

    public AxisDataElement() {
        super();
    }

    public AxisDataElement(String name) {
        super(name);
    }

    public boolean isFreezeXAxis() {
        return freezeXAxis;
    }

    public void setFreezeXAxis(boolean freezeXAxis) {
        // The primitive is boxed before the field changes so the event carries the previous value.
        Boolean oldValue = this.freezeXAxis;
        this.freezeXAxis = freezeXAxis;
        // This key must stay identical to the field's @Property string, because the @Disable
        // condition and @TopAdjacent reference it by that text.
        firePropertyChange("Axis Data Freeze X Axis", oldValue, Boolean.valueOf(this.freezeXAxis));
    }

    public String getHorizontalAxisExpression() {
        return formatOutputCode(horizontalAxisExpression);
    }

    public void setHorizontalAxisExpression(String horizontalAxisExpression) {
        String oldValue = this.horizontalAxisExpression;
        // The formatted text, not the raw argument, is stored and sent as the new value in the
        // event.
        this.horizontalAxisExpression = formatInputCode(horizontalAxisExpression);
        firePropertyChange("Axis Data Horizontal X Axis Code", oldValue, this.horizontalAxisExpression);
    }

    public String getVerticalAxisExpression() {
        return formatOutputCode(verticalAxisExpression);
    }

    public void setVerticalAxisExpression(String verticalAxisExpression) {
        String oldValue = this.verticalAxisExpression;
        this.verticalAxisExpression = formatInputCode(verticalAxisExpression);
        firePropertyChange("Axis Data Vertical Y Axis Code", oldValue, this.verticalAxisExpression);

    }

}
