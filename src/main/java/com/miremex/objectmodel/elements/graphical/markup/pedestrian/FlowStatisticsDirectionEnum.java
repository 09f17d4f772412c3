/*
 * Lists the directions a flow-statistics marker can count (left, right or both), each mapped to an
 * engine constant string and a display label.
 */
package com.miremex.objectmodel.elements.graphical.markup.pedestrian;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.ui.IHumanReadable;

public enum FlowStatisticsDirectionEnum implements EngineConstantProvider, IHumanReadable {
    left("FLOW_STATISTICS_LEFT", TimeUnitLabels.flowStatisticsLeft),
    right("FLOW_STATISTICS_RIGHT", TimeUnitLabels.flowStatisticsRight),
    both("FLOW_STATISTICS_BOTH", TimeUnitLabels.flowStatisticsBoth);

    private final String engineConstant;
    private String text;

    @Override
    public String getText() {
        return text;
    }

    FlowStatisticsDirectionEnum(String engineConstant, String text) {
        this.engineConstant = engineConstant;
        this.text = text;
    }

    /**
     * Returns the engine-side name, for example FLOW_STATISTICS_BOTH for both, not the lower-case
     * Java constant name.
     */
    @Override
    @CodeGenMethod
    public String getEngineConstant() {
        return engineConstant;
    }
}
