/*
 * Line plot over a moving time window that adds to AbstractPlot the window length expression, the
 * time axis label format and an option to fill the area under the line. The first two implement
 * ITimeChart's accessors. Each setter stores the value (code text through formatInputCode) and
 * fires a property change named after the field's @Property string. The window getter returns its
 * code through formatOutputCode.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts;

import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;

@EngineClasses(com.miremex.engine.analysis.TimePlot.class)
@Name(typeName = ModelElementType.TIME_PLOT)
public class TimePlot extends AbstractPlot implements ITimeChart {
    /**
     * Window length as code text, default "100". It is formatted on the way in and again on the
     * way out.
     */
    @CodeField
    @Clone
    @Section(SectionName.SCALE_SECTION)
    @Widget(WidgetType.CODE_EDITOR_150)
    @Label(LabelsRepo.TIME_WINDOW)
    @Property("Time Window Expression Code")
    private String timeWindowExpression = "100";


    /**
     * Starts in model time units and is placed below "Labels Vertical Position" in the appearance
     * section.
     */
    @Clone
    @Section(SectionName.APPEARANCE_SECTION)
    @Widget(WidgetType.LABEL_FORMAT_COMBO)
    @Label(LabelsRepo.TIME_AXIS_FORMAT)
    @TopAdjacent("Labels Vertical Position")
    @Property("Label Format")
    private LabelFormatEnum labelFormat = LabelFormatEnum.MODEL_TIME_UNITS;

    /**
     * Hidden in the property sheet while "Draw Line" is false, but the stored value is kept and
     * can be set at any time. Default false.
     */
    @Clone
    @Section(SectionName.APPEARANCE_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @Label(LabelsRepo.FILL_AREA_UNDER_LINE)
    @LeftAdjacent("Draw Line")
    @Hide(conditions = {@Condition(propertyName = "Draw Line", values = {HideDisableValue.BOOLEAN_FALSE})})
    @Property("Fill Area Under Line")
    private boolean fillAreaUnderLine = false;

    public TimePlot() {
    }

    public TimePlot(String name) {
        super(name);
    }

    @Override
    public String getTimeWindowExpression() {
        return formatOutputCode(timeWindowExpression);
    }

    @Override
    public void setTimeWindowExpression(String timeWidthExpression) {
        String oldValue = this.timeWindowExpression;
        // The stored, formatted text is what the event reports as the new value.
        this.timeWindowExpression = formatInputCode(timeWidthExpression);
        firePropertyChange("Time Window Expression Code", oldValue, this.timeWindowExpression);
    }

    @Override
    public String getEngineShapeClassName() {
        return "TimePlot";
    }

    @Override
    public LabelFormatEnum getLabelFormat() {
        return labelFormat;
    }

    @Override
    public void setLabelFormat(LabelFormatEnum labelFormat) {
        LabelFormatEnum oldValue = this.labelFormat;
        this.labelFormat = labelFormat;
        firePropertyChange("Label Format", oldValue, labelFormat);
    }

    public boolean isFillAreaUnderLine() {
        return fillAreaUnderLine;
    }

    public void setFillAreaUnderLine(boolean fillAreaUnderLine) {
        boolean oldFillAreaUnderLine = this.fillAreaUnderLine;
        this.fillAreaUnderLine = fillAreaUnderLine;
        // Both primitive values are boxed before they are passed to the event.
        firePropertyChange("Fill Area Under Line", Boolean.valueOf(oldFillAreaUnderLine),
                Boolean.valueOf(fillAreaUnderLine));
    }
}
