package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

/**
 * The two flags tell which placement settings apply: locatable types have a position (point,
 * spot), oriented types have a direction (directional, spot), and ambient has neither.
 */
public enum LightTypeEnum implements IHumanReadable {
    /**
     * Illuminates everything with the same intensity
     */
    ambient(false, false, TimeUnitLabels.AMBIENT),
    /**
     * Illuminates everything with the same intensity from a direction
     */
    directional(false, true, TimeUnitLabels.DIRECTIONAL),
    /**
     * A uniform light source, similar to a light bulb
     */
    point(true, false, TimeUnitLabels.POINT),
    /**
     * A localized light source with a specific direction and shape, similar to a flashlight
     */
    spot(true, true, TimeUnitLabels.SPOT);

    private LightTypeEnum(
            boolean locatable,
            boolean oriented,
            String text) {
        this.locatable = locatable;
        this.oriented = oriented;
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

    public boolean isLocatable() {
        return locatable;
    }

    public boolean isOriented() {
        return oriented;
    }

    private boolean oriented;
    private boolean locatable;
    private String text;
}
