package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

/**
 * The ways a slope can be defined.
 *
 */
public enum SlopeTypeEnum implements IHumanReadable {
    /**
     * Slope is defined by angle in horizontal or/and vertical directions
     */
    angle(TimeUnitLabels.SLOPE_BY_ANGLE),

    /**
     * Slope is defined by dz (vertical drop) in small region
     */
    dz(TimeUnitLabels.SLOPE_BY_DZ);


    /**
     * Display label returned by getText. It is set once per constant.
     */
    private String text;

    /**
     * Each constant takes its label from TimeUnitLabels, and getText returns it unchanged.
     */
    SlopeTypeEnum(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }
}
