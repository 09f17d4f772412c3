/*
 * Base for chart expressions that hold a single code string. Text passes through the inherited
 * formatInputCode on the way in (constructor and setter) and through formatOutputCode on the way
 * out (getter), so the stored form can differ from both. Changes are announced as "Item
 * Expression" property events. In the tree, an expression hangs directly under its owning element
 * and has no children.
 */
package com.miremex.objectmodel.elements;

import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.ColoredExpression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.DataItem;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.PlotExpression;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.CustomCondition;
import com.miremex.objectmodel.metadata.annotation.CustomLabel;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;

/**
 * <p>The base class for chart expressions such as {@link DataItem}, {@link PlotExpression} and {@link ColoredExpression}.</p>
 */
public abstract class Expression extends AbstractModelElement {
    
    /**
     * Labelled as a value for DataItem and as a data set for the other two kinds; for
     * PlotExpression and ColoredExpression it is hidden while "Item Is Expression2" is true. The
     * property name matches the one fired in setExpression.
     */
    @CodeField
    @Clone
    @Section(SectionName.FAKE_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @Label(customLabel = {
            @CustomLabel(value = LabelsRepo.VALUE, classes = {DataItem.class}),
            @CustomLabel(value = LabelsRepo.DATA_SET, classes = {PlotExpression.class, ColoredExpression.class})
    })
    @TopAdjacent(customAdjacent = {
            @CustomAdjacent(value = "Item Color", classes = {DataItem.class}),
            @CustomAdjacent(value = "Item Expression2", classes = {PlotExpression.class, ColoredExpression.class})
    })
    @Hide(customCondition = @CustomCondition(
            classes = {PlotExpression.class, ColoredExpression.class},
            conditions = @Condition(propertyName = "Item Is Expression2", values = HideDisableValue.BOOLEAN_TRUE)
    ))
    @Property("Item Expression")
    private String expression = "";
    
    /**
     * Keeps the empty default without running it through formatInputCode.
     */
    public Expression() {
    }
    
    public Expression(String expression) {
        this.expression = formatInputCode(expression);
    }
    
    /**
     * Returns the output-formatted text, not the stored string.
     */
    public String getExpression() {
        return formatOutputCode(expression);
    }
    
    public void setExpression(String expression) {
        // The old value is captured before the overwrite; listeners receive the stored
        // input-formatted strings, not what getExpression returns.
        String oldValue = this.expression;
        this.expression = formatInputCode(expression);
        firePropertyChange("Item Expression", oldValue, this.expression);
    }
    
    @Override
    public ITreeNode getTreeParent() {
        //expressions are contained directly in their parent element
        return getParent();
    }
    
    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }
    
}
