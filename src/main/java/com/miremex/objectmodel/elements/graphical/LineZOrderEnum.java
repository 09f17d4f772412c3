/*
 * Two line z-order choices, each with a TimeUnitLabels display label returned by getText.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum LineZOrderEnum implements IHumanReadable {
    UNDER_AGENTS(TimeUnitLabels.UNDER_AGENTS),
    ABOVE_AGENTS(TimeUnitLabels.ABOVE_AGENTS);
    private String text;

    LineZOrderEnum(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }
}
