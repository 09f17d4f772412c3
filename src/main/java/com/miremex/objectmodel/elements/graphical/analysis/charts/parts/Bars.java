/*
 * Holds a chart's bar direction and bar width fraction as annotated properties. Each setter stores
 * the new value and then reports the old and new values to the owning chart under the same name
 * given in @Property. Other parts refer to those names in adjacency and hide conditions; for
 * example, Labels hides its axis-position fields based on Bars Direction. Renaming one means
 * changing every use.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts.parts;

import com.miremex.objectmodel.elements.graphical.analysis.charts.AbstractChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.Histogram;
import com.miremex.objectmodel.elements.graphical.analysis.charts.TimeColorChart;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;

public class Bars extends AbstractPropertyPart implements Cloneable {
    @Clone
    @Section(value = SectionName.APPEARANCE_SECTION,
            hideFor = {TimeColorChart.class, Histogram.class})
    @Widget(WidgetType.CHART_DIRECTION_RADIO)
    @Label(LabelsRepo.BARS_DIRECTION)
    @Property("Bars Direction")
    private DirectionEnum direction = DirectionEnum.UP;
    /**
     * Placed under the direction field except for the two chart types where direction is hidden,
     * since it has nothing to sit under there.
     */
    @Clone
    @Section(SectionName.APPEARANCE_SECTION)
    @Widget(WidgetType.SCALE)
    @Label(LabelsRepo.BARS_RELATIVE_WIDTH)
    @TopAdjacent(value = "Bars Direction",
            ignore = {TimeColorChart.class, Histogram.class})
    @Property("Bars Relative Width")
    private double relativeWidth = 0.8D;

    public Bars(AbstractChart chart) {
        super(chart);
    }

    /**
     * Assigns the field directly, so no change event is fired for this initial direction.
     */
    public Bars(AbstractChart chart, DirectionEnum direction) {
        super(chart);
        this.direction = direction;
    }

    public DirectionEnum getDirection() {
        return direction;
    }

    public void setDirection(DirectionEnum direction) {
        DirectionEnum oldDirection = this.direction;
        this.direction = direction;
        parent.firePropertyChange("Bars Direction", oldDirection, direction);
    }

    public double getRelativeWidth() {
        return relativeWidth;
    }

    /**
     * The range check runs before any state change, so a rejected value such as 1.5 leaves the
     * width at its old value and fires nothing; 0 and 1 themselves are accepted.
     */
    public void setRelativeWidth(double relativeWidth) {
        if (relativeWidth < 0 || relativeWidth > 1)
            throw new IllegalArgumentException("Illegal relative width provided");
        Double oldValue = this.relativeWidth;
        this.relativeWidth = relativeWidth;
        parent.firePropertyChange("Bars Relative Width", oldValue, relativeWidth);
    }
}
