/*
 * Lists the two ways a ruler's scale can be set, each carrying a display label from TimeUnitLabels
 * that getText returns for IHumanReadable.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

/**
 * Determines the way how the ruler length is set
 */
public enum RulerScaleTypeEnum implements IHumanReadable {

    BASED_ON_LENGTH(TimeUnitLabels.RULER_SCALE_BASED_ON_LENGTH),

    EXPLICITLY_DEFINED(TimeUnitLabels.RULER_SCALE_EXPLICITLY_DEFINED);

    private String text;

    RulerScaleTypeEnum(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

}
