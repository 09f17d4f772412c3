/*
 * Two arrow positions whose engine constant is a numeric literal in string form rather than a
 * constant name, each paired with a display label.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum LineArrowPositionEnum implements EngineConstantProvider, IHumanReadable {
    CENTER("0.4", TimeUnitLabels.ARROW_POSITION_CENTER),
    END("0.0", TimeUnitLabels.ARROW_POSITION_END);

    /**
     * Final, like the label below, so each constant's pair cannot change after construction.
     */
    private final String engineConstant;
    private final String text;

    private LineArrowPositionEnum(String engineConstant, String text) {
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
}
