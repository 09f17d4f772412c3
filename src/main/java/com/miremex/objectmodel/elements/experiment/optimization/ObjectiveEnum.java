/*
 * Two optimization directions, minimize and maximize, each holding a display label from
 * TimeUnitLabels that getText returns for human-readable presentation.
 */
package com.miremex.objectmodel.elements.experiment.optimization;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum ObjectiveEnum implements IHumanReadable {
    MINIMIZE(TimeUnitLabels.MINIMIZE),
    MAXIMIZE(TimeUnitLabels.MAXIMIZE);
    private String text;

    ObjectiveEnum(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

}
