/*
 * Lists the two movement directions of an escalator. Each pairs an engine constant with a display
 * label from TimeUnitLabels, and getEngineConstant and getText return these unchanged.
 */
package com.miremex.objectmodel.elements.graphical.markup.pedestrian;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum EscalatorMovementDirection implements EngineConstantProvider, IHumanReadable {

    /**
     * The engine constant is the qualified constant name as text, so UP supplies
     * "EscalatorMovementDirection.UP".
     */
    UP("EscalatorMovementDirection.UP", TimeUnitLabels.ESCALATOR_DIRECTION_UP),
    DOWN("EscalatorMovementDirection.DOWN", TimeUnitLabels.ESCALATOR_DIRECTION_DOWN);

    private final String engineConstant;
    private final String text;

    EscalatorMovementDirection(String engineConstant, String text) {
        this.engineConstant = engineConstant;
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getEngineConstant() {
        return engineConstant;
    }
}
