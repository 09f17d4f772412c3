/*
 * Extends ColoredExpression with the settings of a plotted series: point style, whether a line is
 * drawn, line width, interpolation and a horizontal-axis expression. Each setter stores the value
 * and fires a change named after the field's @Property string, boxing primitive old values for the
 * event. The horizontal-axis expression follows the same path as expression2, with formatInputCode
 * on write and formatOutputCode on read. Several annotations name sibling properties such as Draw
 * Line and Item Is Expression2 as strings, so renaming a property means updating those strings
 * too.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts.expression;

import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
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
public class PlotExpression extends ColoredExpression {

    /**
     * Defaults to CIRCLE and is placed below the Item Expression property.
     */
    @Clone
    @Section(SectionName.FAKE_SECTION)
    @Widget(WidgetType.POINT_STYLE_EDITOR)
    @Label(LabelsRepo.POINT_STYLE)
    @TopAdjacent("Item Expression")
    @Property("Item Point Style")
    private PointStyleEnum pointStyle = PointStyleEnum.CIRCLE;

    @Clone
    @Property("Draw Line")
    private boolean drawLine = true;

    /**
     * A double here, while HistogramExpression stores an int under the same Item Line Width name;
     * its hide rule is keyed on the Draw Line property.
     */
    @Clone
    @Section(SectionName.FAKE_SECTION)
    @Widget(WidgetType.LINE_WIDTH_EDITOR)
    @Label(LabelsRepo.LINE_WIDTH)
    @TopAdjacent("Item Point Style")
    @Hide(ruleConditions = @RuleCondition(propertyNames = "Draw Line", rules = RuleEnum.PLOT_DRAW_LINE))
    @Property("Item Line Width")
    private double lineWidth = 1;

    @Clone
    @Property("Interpolation")
    private InterpolationEnum interpolation = InterpolationEnum.LINEAR;

    /**
     * Hidden when Item Is Expression2 is false, and also subject to the IT_IS_PLOT rule, so its
     * visibility follows the second expression's flag.
     */
    @Clone
    @CodeField
    @Section(SectionName.FAKE_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @Label(LabelsRepo.X_AXIS_VALUE)
    @TopAdjacent("Item Title")
    @Hide(conditions = {
            @Condition(propertyName = "Item Is Expression2", values = HideDisableValue.BOOLEAN_FALSE)
    }, ruleConditions = {
            @RuleCondition(rules = RuleEnum.IT_IS_PLOT)
    })
    @Property("Item Horizontal Axis Expression")
    protected String horizontalAxisExpression = "";

    public PlotExpression() {
        super();
    }

    /**
     * Passes the first four values to ColoredExpression and stores the horizontal-axis text
     * directly, without formatInputCode and without an event.
     */
    public PlotExpression(String title, String expression, String expression2, String horizontalAxisExpression, Integer color) {
        super(title, expression, expression2, color);
        this.horizontalAxisExpression = horizontalAxisExpression;
    }

    public boolean isDrawLine() {
        return drawLine;
    }

    public InterpolationEnum getInterpolation() {
        return interpolation;
    }

    public double getLineWidth() {
        return lineWidth;
    }

    public PointStyleEnum getPointStyle() {
        return pointStyle;
    }

    public void setDrawLine(boolean drawLine) {
        Boolean oldValue = this.drawLine;
        this.drawLine = drawLine;
        firePropertyChange("Draw Line", oldValue, drawLine);
    }

    public void setInterpolation(InterpolationEnum interpolation) {
        InterpolationEnum old = this.interpolation;
        this.interpolation = interpolation;
        firePropertyChange("Interpolation", old, interpolation);
    }

    public void setLineWidth(double lineWidth) {
        Double oldValue = this.lineWidth;
        this.lineWidth = lineWidth;
        firePropertyChange("Item Line Width", oldValue, lineWidth);
    }

    public void setPointStyle(PointStyleEnum pointStyle) {
        PointStyleEnum oldValue = this.pointStyle;
        this.pointStyle = pointStyle;
        firePropertyChange("Item Point Style", oldValue, pointStyle);
    }

    public String getHorizontalAxisExpression() {
        // Returns the stored text converted by formatOutputCode, not the raw field.
        return formatOutputCode(this.horizontalAxisExpression);
    }

    public void setHorizontalAxisExpression(String horizontalAxisExpression) {
        String oldValue = this.horizontalAxisExpression;
        this.horizontalAxisExpression = formatInputCode(horizontalAxisExpression);
        // Listeners receive the argument as passed, while the field keeps the input-formatted
        // form.
        this.firePropertyChange("Item Horizontal Axis Expression", oldValue, horizontalAxisExpression);
    }



}
