/*
 * Keeps the chart area's position, size and colors as annotated properties of a part of the owning
 * chart. Each setter swaps in the new value and then passes the old and new values to the parent
 * chart's firePropertyChange, using the same string as the field's @Property. The four geometry
 * fields are half-width double editors laid out two by two. The grid color is filed under the
 * appearance section and anchored to a Labels property.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts.parts;

import com.miremex.objectmodel.elements.graphical.analysis.charts.AbstractChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.PieChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.TimeColorChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.TimeStackChart;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;

public class ChartArea extends AbstractPropertyPart implements Cloneable {
    @Clone
    @Section(SectionName.CHART_AREA_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
    @Label(LabelsRepo.X_OFFSET)
    @Property("Chart Area X Offset")
    private double xOffset = 50;
    /**
     * Anchored below X offset; width and height use left adjacency to X offset and Y offset
     * respectively, which forms the two-by-two geometry block.
     */
    @Clone
    @Section(SectionName.CHART_AREA_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
    @TopAdjacent("Chart Area X Offset")
    @Label(LabelsRepo.Y_OFFSET)
    @Property("Chart Area Y Offset")
    private double yOffset = 30;
    @Clone
    @Section(SectionName.CHART_AREA_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
    @LeftAdjacent("Chart Area X Offset")
    @Label(LabelsRepo.WIDTH)
    @Property("Chart Area Width")
    private double width = 180;
    @Clone
    @Section(SectionName.CHART_AREA_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
    @LeftAdjacent("Chart Area Y Offset")
    @Label(LabelsRepo.HEIGHT)
    @Property("Chart Area Height")
    private double height = 120;
    /**
     * This is a boxed Integer, so the setter also accepts null and forwards it unchanged in the
     * change event. The field is hidden for PieChart.
     */
    @Clone
    @Section(value = SectionName.CHART_AREA_SECTION,
            hideFor = {PieChart.class})
    @Widget(WidgetType.COLOR_EDITOR_SINGLE)
    @TopAdjacent("Chart Area Y Offset")
    @Label(LabelsRepo.BACKGROUND_COLOR)
    @Property("Chart Area Background Color")
    private Integer backgroundColor = 0xffffffff;
    /**
     * Normally placed under the background color. For PieChart, where background color is hidden,
     * it is anchored to the Y offset instead so it still has a visible neighbour.
     */
    @Clone
    @Section(SectionName.CHART_AREA_SECTION)
    @Widget(WidgetType.NO_LINE_COLOR_EDITOR)
    @TopAdjacent(value = "Chart Area Background Color",
            customAdjacent = @CustomAdjacent(value = "Chart Area Y Offset",
                    classes = {PieChart.class}))
    @Label(LabelsRepo.BORDER_COLOR)
    @Property("Chart Area Border Color")
    private Integer borderColor = 0xff000000;
    /**
     * Anchored under the Labels Text Color property; for TimeStackChart and TimeColorChart it sits
     * under Abstract Chart Border Color instead. Like the background color, it is hidden for
     * PieChart.
     */
    @Clone
    @Section(value = SectionName.APPEARANCE_SECTION,
            hideFor = {PieChart.class})
    @Widget(WidgetType.NO_FILL_COLOR_EDITOR)
    @Label(LabelsRepo.GRID_COLOR)
    @TopAdjacent(value = "Labels Text Color",
            customAdjacent = @CustomAdjacent(value = "Abstract Chart Border Color",
            classes = {TimeStackChart.class, TimeColorChart.class}))
    @Property("Chart Area Grid Color")
    private Integer gridColor = 0xff404040;

    public ChartArea(AbstractChart chart) {
        super(chart);
    }

    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Integer backgroundColor) {
        Integer oldBackgroundColor = this.backgroundColor;
        this.backgroundColor = backgroundColor;
        parent.firePropertyChange("Chart Area Background Color", oldBackgroundColor, backgroundColor);
    }

    public Integer getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(Integer borderColor) {
        Integer oldBorderColor = this.borderColor;
        this.borderColor = borderColor;
        parent.firePropertyChange("Chart Area Border Color", oldBorderColor, borderColor);
    }

    public Integer getGridColor() {
        return gridColor;
    }

    public void setGridColor(Integer gridColor) {
        Integer oldGridColor = this.gridColor;
        this.gridColor = gridColor;
        parent.firePropertyChange("Chart Area Grid Color", oldGridColor, gridColor);
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        // The old value is boxed to Double before assignment so the event carries the previous
        // number; for example, height 120 set to 200 reports 120 and then 200.
        Double oldValue = this.height;
        this.height = height;
        parent.firePropertyChange("Chart Area Height", oldValue, height);
    }

    public double getWidth() {
        return width;
    }

    /**
     * None of the geometry setters checks its range, so zero or negative widths and offsets are
     * stored and announced as given.
     */
    public void setWidth(double width) {
        Double oldValue = this.width;
        this.width = width;
        parent.firePropertyChange("Chart Area Width", oldValue, width);
    }

    public double getXOffset() {
        return xOffset;
    }

    public void setXOffset(double xOffset) {
        Double oldValue = this.xOffset;
        this.xOffset = xOffset;
        parent.firePropertyChange("Chart Area X Offset", oldValue, xOffset);
    }

    public double getYOffset() {
        return yOffset;
    }

    public void setYOffset(double yOffset) {
        Double oldValue = this.yOffset;
        this.yOffset = yOffset;
        parent.firePropertyChange("Chart Area Y Offset", oldValue, yOffset);
    }
}
