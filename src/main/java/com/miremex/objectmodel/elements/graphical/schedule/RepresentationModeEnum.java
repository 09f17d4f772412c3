/*
 * Lists the two ways of showing a schedule, as intervals or as exact times, each with a display
 * label.
 */
package com.miremex.objectmodel.elements.graphical.schedule;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum RepresentationModeEnum implements IHumanReadable {
    intervals (TimeUnitLabels.INTERVALS),
    exactTimes (TimeUnitLabels.EXACT_TIMES);

    private String text;

    RepresentationModeEnum (String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }
}
