/*
 * Stores the legend's placement, size and text color for a chart, reporting each change to the
 * parent chart under its @Property name. All three fields are disabled when the Show Legend
 * property is false. They also form a vertical chain: size under Show Legend, text color under
 * size, and place under text color.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts.parts;

import com.miremex.objectmodel.elements.graphical.analysis.charts.AbstractChart;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;

public class Legend extends AbstractPropertyPart implements Cloneable {
    @Clone
    @Section(SectionName.LEGEND_SECTION)
    @Widget(WidgetType.LEGEND_PLACE_RADIO)
    @Label(LabelsRepo.POSITION)
    @TopAdjacent("Legend Text Color")
    @Disable(conditions = @Condition(propertyName = "Show Legend",
            values = HideDisableValue.BOOLEAN_FALSE))
    @Property("Legend Place")
    private PlaceEnum place = PlaceEnum.SOUTH;
    @Clone
    @Section(SectionName.LEGEND_SECTION)
    @Widget(WidgetType.NO_COLOR_COLOR_EDITOR)
    @Label(LabelsRepo.TEXT_COLOR)
    @TopAdjacent("Legend Size")
    @Disable(conditions = @Condition(propertyName = "Show Legend",
            values = HideDisableValue.BOOLEAN_FALSE))
    @Property("Legend Text Color")
    private Integer textColor = 0xff000000;
    /**
     * Carries two labels, HEIGHT and WIDTH, and a dependency on Legend Place. setPlace does not
     * touch this value, so the stored number stays the same when the place changes.
     */
    @Clone
    @Section(SectionName.LEGEND_SECTION)
    @Widget(WidgetType.LEGEND_SIZE_TEXT_EDITOR)
    @Label(value = LabelsRepo.HEIGHT, dualLabel = LabelsRepo.WIDTH)
    @TopAdjacent("Show Legend")
    @Disable(conditions = @Condition(propertyName = "Show Legend",
            values = HideDisableValue.BOOLEAN_FALSE))
    @Dependency("Legend Place")
    @Property("Legend Size")
    private double size = 30;

    public Legend(AbstractChart chart) {
        super(chart);
    }

    public PlaceEnum getPlace() {
        return place;
    }

    /**
     * Only the place changes; size keeps its number, so 30 stays 30 when moving from SOUTH to
     * EAST.
     */
    public void setPlace(PlaceEnum place) {
        PlaceEnum oldPlace = this.place;
        this.place = place;
        parent.firePropertyChange("Legend Place", oldPlace, place);
    }

    public double getSize() {
        return size;
    }

    /**
     * No bounds check is made, so zero or negative sizes are stored and reported as given.
     */
    public void setSize(double size) {
        Double oldValue = this.size;
        this.size = size;
        parent.firePropertyChange("Legend Size", oldValue, size);
    }

    public Integer getTextColor() {
        return textColor;
    }

    public void setTextColor(Integer textColor) {
        Integer oldTextColor = this.textColor;
        this.textColor = textColor;
        parent.firePropertyChange("Legend Text Color", oldTextColor, textColor);
    }
}
