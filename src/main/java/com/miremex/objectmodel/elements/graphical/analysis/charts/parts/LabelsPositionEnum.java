/*
 * Maps the three axis-label placements to the engine's Chart.GridPosition values, keeping each one
 * with a string that names the same Chart constant.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts.parts;

import com.miremex.engine.analysis.Chart;
import com.miremex.ui.EngineConstantProvider;

public enum LabelsPositionEnum implements EngineConstantProvider {
    NONE("Chart.GRID_NONE", Chart.GRID_NONE),
    /**
     * DEFAULT is the starting value of both label position fields in Labels.
     */
    DEFAULT("Chart.GRID_DEFAULT", Chart.GRID_DEFAULT),
    OPPOSITE("Chart.GRID_OPPOSITE", Chart.GRID_OPPOSITE);

    private final String engineConstant;
    private final Chart.GridPosition engineObject;

    LabelsPositionEnum(String engineConstant, Chart.GridPosition engineObject) {
        this.engineConstant = engineConstant;
        this.engineObject = engineObject;
    }

    @Override
    public String getEngineConstant() {
        return engineConstant;
    }

    public Chart.GridPosition getEngineObject() {
        return engineObject;
    }
}
