/*
 * Three line arrow styles, each pairing an engine constant name, returned by getEngineConstant,
 * with a TimeUnitLabels display label, returned by getText.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum LineArrowEnum implements EngineConstantProvider, IHumanReadable {
    NONE("ARROW_NONE", TimeUnitLabels.ARROW_NONE),
    THIN("ARROW_THIN", TimeUnitLabels.ARROW_THIN),
    FILLED("ARROW_FILLED", TimeUnitLabels.ARROW_FILLED);

    /**
     * Final fields, so each constant's pair is fixed once constructed.
     */
    private final String engineConstant;
    private final String text;

    private LineArrowEnum(String engineConstant, String text) {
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
