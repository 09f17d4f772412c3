/*
 * Lists the 3D navigation modes, each with an engine constant name and a display label. It also
 * picks which modes to offer, depending on whether linking is on.
 */
package com.miremex.objectmodel.elements.graphical.controls;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum NavigationTypeEnum implements EngineConstantProvider, IHumanReadable {
    full("WINDOW_3D_NAVIGATION_FULL", TimeUnitLabels.NAVIGATION_FULL),
    limitedToZAboveZero("WINDOW_3D_NAVIGATION_LIMITED_TO_Z_ABOVE_ZERO", TimeUnitLabels.NAVIGATION_LIMITED_TO_Z_ABOVE_ZERO),
    rotationOnly("WINDOW_3D_NAVIGATION_ROTATION_ONLY", TimeUnitLabels.NAVIGATION_ROTATION_ONLY),
    none("WINDOW_3D_NAVIGATION_NONE", TimeUnitLabels.NAVIGATION_NONE);

    private final String engineConstant;
    private String text;

    NavigationTypeEnum(String engineConstant, String text) {
        this.engineConstant = engineConstant;
        this.text = text;
    }

    @Override
    public String getEngineConstant() {
        return engineConstant;
    }

    @Override
    public String getText() {
        return text;
    }

    /**
     * Builds a new array on each call. With linkTo true it offers only none and rotationOnly, in
     * that order; otherwise it offers all four in declaration order.
     */
    public static NavigationTypeEnum[] getAvailableValues(boolean linkTo) {
        if(linkTo){
            return new NavigationTypeEnum[]{none, rotationOnly};
        } else {
            return new NavigationTypeEnum[]{full, limitedToZAboveZero, rotationOnly, none};
        }
    }
}
