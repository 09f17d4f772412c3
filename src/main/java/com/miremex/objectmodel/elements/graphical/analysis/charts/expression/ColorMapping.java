/*
 * Models one color-mapping rule made of a comparison operator, a code expression and a color, plus
 * an optional title. Each setter stores the new value and then fires a property change named after
 * the field's @Property string, so listeners and the annotated metadata share one key. The
 * expression is held as an ICodeValue, and changes to it pass through ModelUtilities before being
 * stored. In the tree, the element is a leaf whose parent is its model parent.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts.expression;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.CustomCondition;
import com.miremex.objectmodel.metadata.annotation.CustomLabel;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;

public class ColorMapping extends AbstractModelElement {
    /**
     * Defaults to LESS, so a mapping built with the no-argument constructor compares with
     * less-than until changed; its event name is DOUBLE_COMPARE_TYPE.
     */
    @Clone
    @Section(SectionName.FAKE_SECTION)
    @Widget(WidgetType.DOUBLE_COMPARE_TYPE)
    @LeftAdjacent("FAKE")
    @Property("DOUBLE_COMPARE_TYPE")
    private DoubleCompareTypeEnum compareType = DoubleCompareTypeEnum.LESS;

    /**
     * Starts as an empty CodeValue built with this mapping as its second argument. The hide rule
     * names Item Is Expression2 as a plain string, so renaming that property means updating this
     * condition too.
     */
    @CodeField
    @Clone
    @Section(SectionName.FAKE_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @Label(customLabel = {
            @CustomLabel(classes = DataItem.class, value = LabelsRepo.VALUE),
            @CustomLabel(classes = PlotExpression.class, value = LabelsRepo.DATA_SET)
    })
    @LeftAdjacent("DOUBLE_COMPARE_TYPE")
    @Hide(customCondition = {
            @CustomCondition(classes = PlotExpression.class, conditions = {
                    @Condition(propertyName = "Item Is Expression2", values = HideDisableValue.BOOLEAN_TRUE)
            })
    })
    @Property("Item Expression")
    private ICodeValue expression = new CodeValue("", this);

    /**
     * Stays null until a constructor or setColor supplies a value.
     */
    @Clone
    @Section(SectionName.FAKE_SECTION)
    @Widget(WidgetType.COLOR_EDITOR_SINGLE)
    @Label(LabelsRepo.COLOR)
    @TopAdjacent("FAKE")
    @Property("Item Color")
    private Integer color;

    /**
     * Has no metadata annotations, unlike the other fields, and its setter fires under the name
     * Title.
     */
    private String title;

    public ColorMapping(){
    }

    /**
     * Wraps the raw expression text in a new CodeValue built with this mapping; fields are
     * assigned directly, so no property-change events fire.
     */
    public ColorMapping(DoubleCompareTypeEnum compareType, String expression, Integer color) {
        this.compareType = compareType;
        this.expression = new CodeValue(expression, this);
        this.color = color;
    }

    public ICodeValue getExpression() {
        return expression;
    }

    @Section(SectionName.FAKE_SECTION)
    @Label(LabelsRepo.VALUE)
    @Widget(WidgetType.LABEL)
    @Property("FAKE")
    public void setExpression(ICodeValue expression) {
        // The stored value is whatever processCodeValueChange returns for the current and incoming
        // values, which need not be the argument itself; listeners receive the previous value and
        // that result.
        ICodeValue res = ModelUtilities.processCodeValueChange(this.expression, expression, this);
        ICodeValue old = this.expression;
        this.expression = res;
        firePropertyChange("Item Expression", old, res);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        String old = this.title;
        this.title = title;
        firePropertyChange("Title", old, title);
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        Integer old = this.color;
        this.color = color;
        firePropertyChange("Item Color", old, color);
    }

    public DoubleCompareTypeEnum getCompareType() {
        return compareType;
    }

    public void setCompareType(DoubleCompareTypeEnum compareType) {
        DoubleCompareTypeEnum old = this.compareType;
        this.compareType = compareType;
        firePropertyChange("DOUBLE_COMPARE_TYPE", old, compareType);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        // Returns null rather than an empty array, so code walking the tree must check for null at
        // this leaf.
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        return getParent();
    }
}
