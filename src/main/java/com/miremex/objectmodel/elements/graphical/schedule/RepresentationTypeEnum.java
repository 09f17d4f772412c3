/*
 * Lists the three schedule layouts, by week, as a calendar or in time units, each paired with its
 * display label.
 */
package com.miremex.objectmodel.elements.graphical.schedule;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum RepresentationTypeEnum implements IHumanReadable {
    week (TimeUnitLabels.WEEK),
    calendar (TimeUnitLabels.CALENDAR),
    timeUnits (TimeUnitLabels.TIME_UNITS);

    private String text;

    RepresentationTypeEnum (String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

}
