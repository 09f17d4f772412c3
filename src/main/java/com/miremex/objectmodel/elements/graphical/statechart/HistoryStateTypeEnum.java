/*
 * Two history state kinds, deep and shallow, each holding a TimeUnitLabels text that getText
 * returns for display.
 */
package com.miremex.objectmodel.elements.graphical.statechart;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum  HistoryStateTypeEnum implements IHumanReadable {
    deep(TimeUnitLabels.DEEP),
    shallow(TimeUnitLabels.SHALLOW);

    private String text;

    HistoryStateTypeEnum(String uiLabel) {
        this.text = uiLabel;
    }

    @Override
    public String getText() {
        return text;
    }
}
