/*
 * Lists the girder styles a crane can take, singleFlat and doubleTie, each pairing an engine
 * constant string with a display label from TimeUnitLabels. getEngineConstant and getText return
 * the two values.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum OverheadCraneGirderType implements EngineConstantProvider, IHumanReadable {

    singleFlat("OVERHEAD_CRANE_GIRDER_SINGLE_FLAT", TimeUnitLabels.SINGLE_FLAT),
    doubleTie("OVERHEAD_CRANE_GIRDER_DOUBLE_TIE", TimeUnitLabels.DOUBLE_TIE);

    private final String engineConstant;
    /**
     * Not final, unlike engineConstant, but only the constructor assigns it.
     */
    private String text;

    OverheadCraneGirderType(String engineConstant, String text) {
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
