/*
 * Holds a chart's axis label settings: where the horizontal and vertical axis labels sit and their
 * text color. Setters store the value and report the old and new values to the parent chart under
 * the @Property name. The annotations tie visibility to Bars Direction and place each field next
 * to properties of Bars, ChartArea or the chart itself, with per-chart-type exceptions. As a
 * result, the layout depends on both the chart class and the current bar direction.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts.parts;

import com.miremex.objectmodel.elements.graphical.analysis.charts.AbstractChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.BarChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.Histogram;
import com.miremex.objectmodel.elements.graphical.analysis.charts.Histogram2D;
import com.miremex.objectmodel.elements.graphical.analysis.charts.PieChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.Plot;
import com.miremex.objectmodel.elements.graphical.analysis.charts.StackChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.TimeColorChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.TimePlot;
import com.miremex.objectmodel.elements.graphical.analysis.charts.TimeStackChart;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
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

public class Labels extends AbstractPropertyPart implements Cloneable {
    /**
     * Hidden for PieChart and Histogram, and also hidden while Bars Direction is UP or DOWN.
     * BarChart and StackChart label it with the shared axis-labels-position text instead of the
     * horizontal one.
     */
    @Clone
    @Section(value = SectionName.APPEARANCE_SECTION,
            hideFor = {PieChart.class, Histogram.class})
    @Widget(WidgetType.X_LABELS_POSITION_COMBO)
    @Label(value = LabelsRepo.HORIZONTAL_AXIS_LABELS,
            customLabel = @CustomLabel(classes = {BarChart.class, StackChart.class}, value = LabelsRepo.AXIS_LABELS_POSITION))
    @TopAdjacent(value = "Bars Relative Width",
            ignore = {Plot.class, TimePlot.class, TimeStackChart.class, Histogram2D.class})
    @Hide(conditions = @Condition(propertyName = "Bars Direction",
            values = {HideDisableValue.UP, HideDisableValue.DOWN}))
    @Property("Labels Horizontal Position")
    private LabelsPositionEnum horLabelsPosition = LabelsPositionEnum.DEFAULT;
    /**
     * Mirrors the horizontal field: it is hidden while Bars Direction is LEFT or RIGHT, so each of
     * the four directions hides exactly one of the two positions. It normally sits under the
     * horizontal position, but for Histogram, where that field is hidden, it is anchored to Bars
     * Relative Width.
     */
    @Clone
    @Section(value = SectionName.APPEARANCE_SECTION,
            hideFor = {PieChart.class, TimeColorChart.class})
    @Widget(WidgetType.Y_LABELS_POSITION_COMBO)
    @Label(value = LabelsRepo.VERTICAL_AXIS_LABELS,
            customLabel = @CustomLabel(classes = {BarChart.class, StackChart.class}, value = LabelsRepo.AXIS_LABELS_POSITION))
    @TopAdjacent(value = "Labels Horizontal Position",
            customAdjacent = @CustomAdjacent(value = "Bars Relative Width", classes = {Histogram.class}))
    @Hide(conditions = @Condition(propertyName = "Bars Direction",
            values = {HideDisableValue.LEFT, HideDisableValue.RIGHT}))
    @Property("Labels Vertical Position")
    private LabelsPositionEnum verLabelsPosition = LabelsPositionEnum.DEFAULT;
    /**
     * Anchored under Abstract Chart Border Color, or under Label Format for TimeStackChart and
     * TimeColorChart. ChartArea's grid color in turn anchors to this field's property string, so
     * renaming it breaks that link.
     */
    @Clone
    @Section(value = SectionName.APPEARANCE_SECTION,
            hideFor = {PieChart.class})
    @Widget(WidgetType.NO_COLOR_COLOR_EDITOR)
    @Label(LabelsRepo.LABELS_COLOR)
    @TopAdjacent(value = "Abstract Chart Border Color",
            customAdjacent = @CustomAdjacent(value = "Label Format",
                    classes = {TimeStackChart.class, TimeColorChart.class}))
    @Property("Labels Text Color")
    private Integer textColor = 0xff404040;

    public Labels(AbstractChart chart) {
        super(chart);
    }

    public LabelsPositionEnum getHorLabelsPosition() {
        return horLabelsPosition;
    }

    /**
     * Accepts null without checking and forwards it in the change event; the vertical setter
     * behaves the same way.
     */
    public void setHorLabelsPosition(LabelsPositionEnum horLabelsPosition) {
        LabelsPositionEnum oldHorLabelsPosition = this.horLabelsPosition;
        this.horLabelsPosition = horLabelsPosition;
        parent.firePropertyChange("Labels Horizontal Position", oldHorLabelsPosition, horLabelsPosition);
    }

    public LabelsPositionEnum getVerLabelsPosition() {
        return verLabelsPosition;
    }

    public void setVerLabelsPosition(LabelsPositionEnum verLabelsPosition) {
        LabelsPositionEnum oldVerLabelsPosition = this.verLabelsPosition;
        this.verLabelsPosition = verLabelsPosition;
        parent.firePropertyChange("Labels Vertical Position", oldVerLabelsPosition, verLabelsPosition);
    }

    public Integer getTextColor() {
        return textColor;
    }

    public void setTextColor(Integer textColor) {
        Integer oldTextColor = this.textColor;
        this.textColor = textColor;
        parent.firePropertyChange("Labels Text Color", oldTextColor, textColor);
    }
}
