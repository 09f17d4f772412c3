/*
 * Two layout orientations, each carrying only a display label from TimeUnitLabels and no engine
 * constant.
 */
package com.miremex.objectmodel.elements.graphical.controls;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum OrientationEnum implements IHumanReadable {
    VERTICAL(TimeUnitLabels.ORIENTATION_VERTICAL),
    HORIZONTAL(TimeUnitLabels.ORIENTATION_HORIZONTAL);

    private String text;

    OrientationEnum(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }
}
