/*
 * Two ways a presentation scale can be chosen, each paired with a display label from
 * TimeUnitLabels that getText returns.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum  EoPresentationScaleTypeEnum implements IHumanReadable {

    AUTOMATICALLY_CALCULATED(TimeUnitLabels.SCALE_AUTOMATICALLY_CALCULATED),
    DEFINED_EXPLICITLY (TimeUnitLabels.SCALE_DEFINED_EXPLICITLY);

    private String text;

    EoPresentationScaleTypeEnum(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }
}
