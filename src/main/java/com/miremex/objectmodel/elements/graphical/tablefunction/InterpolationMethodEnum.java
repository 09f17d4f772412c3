/*
 * Lists the five interpolation choices for a table function. Each constant pairs an engine-side
 * constant string with a display label from TimeUnitLabels, and getEngineConstant and getText
 * return that pair unchanged.
 */
package com.miremex.objectmodel.elements.graphical.tablefunction;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum InterpolationMethodEnum implements EngineConstantProvider, IHumanReadable {
    NONE("TableFunction.INTERPOLATION_NONE", TimeUnitLabels.INTERPOLATION_NONE),
    STEP("TableFunction.INTERPOLATION_STEP", TimeUnitLabels.INTERPOLATION_STEP),
    LINEAR("TableFunction.INTERPOLATION_LINEAR", TimeUnitLabels.INTERPOLATION_LINEAR),
    SPLINE("TableFunction.INTERPOLATION_SPLINE", TimeUnitLabels.INTERPOLATION_SPLINE),
    APPROXIMATION("TableFunction.INTERPOLATION_APPROXIMATION", TimeUnitLabels.INTERPOLATION_APPROXIMATION);

    InterpolationMethodEnum(String engineConstant, String text) {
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
     * Both fields are assigned only in the constructor, so each constant's pair stays fixed.
     */
    private String engineConstant;
    private String text;
}
