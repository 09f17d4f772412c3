/*
 * Pairs each interpolation mode with the literal text of its Chart constant, the
 * Chart.InterpolationType object itself, and a display label taken from TimeUnitLabels.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts.expression;

import com.miremex.engine.analysis.Chart;
import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum InterpolationEnum implements EngineConstantProvider, IHumanReadable{
    /**
     * The constant string is written out by hand rather than derived, so it must be kept in step
     * with the Chart field name.
     */
    LINEAR("Chart.INTERPOLATION_LINEAR", Chart.INTERPOLATION_LINEAR, TimeUnitLabels.linearInterpolation),
    STEP("Chart.INTERPOLATION_STEP", Chart.INTERPOLATION_STEP, TimeUnitLabels.stepInterpolation);
    /**
     * Protected and not final, unlike the other two fields, so code in this package can reassign
     * it.
     */
    protected String text;
    private final String engineConstant;
    private final Chart.InterpolationType engineObject;

    InterpolationEnum(String engineConstant, Chart.InterpolationType engineObject, String text) {
        this.engineConstant = engineConstant;
        this.engineObject = engineObject;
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

    public Chart.InterpolationType getEngineObject() {
        return engineObject;
    }

}
