/*
 * Lists the two execution modes, virtual time and scaled real time, each paired with a display
 * label taken from TimeUnitLabels.
 */
package com.miremex.objectmodel.elements.experiment.simulation;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum ExecutionModeEnum implements IHumanReadable {
    virtualTime(TimeUnitLabels.VIRTUAL_TIME_MODE), realTimeScaled(TimeUnitLabels.REAL_TIME_SCALED_MODE);

    private String text;

    ExecutionModeEnum(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }
}
