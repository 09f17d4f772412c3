/*
 * Two ways a chart's time window can advance, each paired with a constant string for the engine
 * and a display label from TimeUnitLabels.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum TimeWindowsMovementTypeEnum implements EngineConstantProvider, IHumanReadable {
    MOVEMENT_WITH_TIME("Chart.WINDOW_MOVES_WITH_TIME", TimeUnitLabels.WINDOW_MOVES_WITH_TIME),
    MOVEMENT_WITH_DATA("Chart.WINDOW_MOVES_WITH_DATA", TimeUnitLabels.WINDOW_MOVES_WITH_DATA);
    /**
     * Both fields are set once, by the constructor, for each constant.
     */
    private String engineConstant;
    private String text;

    TimeWindowsMovementTypeEnum(String engineConstant, String text) {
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
