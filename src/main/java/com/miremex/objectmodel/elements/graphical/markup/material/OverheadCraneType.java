/*
 * Lists the crane styles, bridge and gantry, each pairing an engine constant string with a display
 * label from TimeUnitLabels. OverheadCrane starts with gantry.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum OverheadCraneType implements EngineConstantProvider, IHumanReadable {

    bridge("OVERHEAD_CRANE_BRIDGE", TimeUnitLabels.BRIDGE),
    gantry("OVERHEAD_CRANE_GANTRY", TimeUnitLabels.GANTRY);

    private final String engineConstant;
    /**
     * Not final, but only the constructor assigns it.
     */
    private String text;

    OverheadCraneType(String engineConstant, String text) {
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
