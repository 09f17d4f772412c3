/*
 * Two ways to define an escalator slope, by angle or by rise. Each carries only a display label
 * and no engine constant.
 */
package com.miremex.objectmodel.elements.graphical.markup.pedestrian;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum EscalatorSlopeTypeEnum implements IHumanReadable {
    ANGLE(TimeUnitLabels.SLOPE_TYPE_ANGLE),
    RISE(TimeUnitLabels.SLOPE_TYPE_RISE);

    private final String text;

    EscalatorSlopeTypeEnum(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

}
