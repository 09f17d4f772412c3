/*
 * Lists the moments at which a computation can take place (at simulation end, at a model time, at
 * a calendar date or manually), each with a display label from TimeUnitLabels that getText
 * returns.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum ComputationMomentEnum implements IHumanReadable {
    ON_SIMULATION_END(TimeUnitLabels.ON_SIMULATION_END),
    AT_MODEL_TIME(TimeUnitLabels.AT_MODEL_TIME),
    AT_CALENDAR_DATE(TimeUnitLabels.AT_CALENDAR_DATE),
    MANUALLY(TimeUnitLabels.MANUALLY);

    private final String text;

    private ComputationMomentEnum(final String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }
}
