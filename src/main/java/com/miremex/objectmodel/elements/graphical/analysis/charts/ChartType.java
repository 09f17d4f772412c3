/*
 * Seven plain constants with no fields; BAR_CHART has ordinal 0 and HISTOGRAM ordinal 6.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts;

/**
 * Kinds of charts; their display names are listed in HumanReadableEnums.
 */
public enum ChartType {
    BAR_CHART,
    PIE_CHART,
    STACK_CHART,
    TIME_STACK_CHART,
    TIME_COLOR_CHART,
    TIME_PLOT,
    HISTOGRAM
}
