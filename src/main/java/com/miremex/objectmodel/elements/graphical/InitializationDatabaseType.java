/*
 * Three database initialization modes; getText returns the TimeUnitLabels text given to each
 * constant.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum InitializationDatabaseType implements IHumanReadable {
    ONE_AGENT_PER_DATABASE_RECORD(TimeUnitLabels.ONE_AGENT_PER_DATABASE_RECORD),
    MULTIPLE_AGENTS_PER_RECORD(TimeUnitLabels.MULTIPLE_AGENTS_PER_RECORD),
    CHOOSE_RANDOMLY_BASED_ON_WEIGHT_COLUMN(TimeUnitLabels.CHOOSE_RANDOMLY_BASED_ON_WEIGHT_COLUMN);
    /**
     * Set once by the constructor; no other code in the enum writes it.
     */
    private String text;

    InitializationDatabaseType(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }
}
