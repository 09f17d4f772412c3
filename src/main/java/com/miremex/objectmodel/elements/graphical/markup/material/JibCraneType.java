/*
 * Lists three jib crane types. Each one pairs the constant name handed to the engine with a
 * display label taken from TimeUnitLabels.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

/**
 * Jib crane types
 */
public enum JibCraneType implements EngineConstantProvider, IHumanReadable{

    /**
     * The first argument is what getEngineConstant returns. The second is what getText returns.
     */
    industrial("JIB_CRANE_INDUSTRIAL", TimeUnitLabels.JIB_CRANE_INDUSTRIAL),
    towerCatHead("JIB_CRANE_CAT_HEAD", TimeUnitLabels.JIB_CRANE_CAT_HEAD),
    towerFlatTop("JIB_CRANE_FLAT_TOP", TimeUnitLabels.JIB_CRANE_FLAT_TOP);

    private final String engineConstant;
    private String text;

    /**
     * Both values are fixed per constant when the enum is loaded.
     */
    JibCraneType(String engineConstant, String text) {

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
