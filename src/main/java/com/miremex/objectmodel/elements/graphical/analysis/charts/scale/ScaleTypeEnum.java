/*
 * Lists the chart scale types and binds each constant to three values: its engine constant name as
 * source text, the matching Chart.ScaleType engine object, and a display label from
 * TimeUnitLabels. The name and label are exposed through the EngineConstantProvider and
 * IHumanReadable contracts, and getEngineObject exposes the engine object.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts.scale;

import com.miremex.engine.analysis.Chart;
import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum ScaleTypeEnum implements EngineConstantProvider, IHumanReadable {
    AUTO("Chart.SCALE_AUTO", Chart.SCALE_AUTO, TimeUnitLabels.AUTO_SCALE_TEXT),
    @Deprecated AUTO_FROM_0("Chart.SCALE_AUTO_FROM_0", Chart.SCALE_AUTO_FROM_0, TimeUnitLabels.AUTO_FROM_ZERO_SCALE_TEXT),
    FIXED("Chart.SCALE_FIXED", Chart.SCALE_FIXED, TimeUnitLabels.FIXED_SCALE_TEXT),
    HUNDRED_PERCENTS("Chart.SCALE_100_PERCENT", Chart.SCALE_100_PERCENT, TimeUnitLabels.HUNDRED_PERCENT_SCALE_TEXT);

    /**
     * Constructor arguments arrive in declaration order, so AUTO gets "Chart.SCALE_AUTO",
     * Chart.SCALE_AUTO and AUTO_SCALE_TEXT.
     */
    ScaleTypeEnum(String engineConstant, Chart.ScaleType engineObject, String text) {
        this.engineConstant = engineConstant;
        this.engineObject = engineObject;
        this.text = text;
    }

    /**
     * Holds the constant's qualified name as written text, kept apart from the engineObject it
     * names.
     */
    private final String engineConstant;
    private final Chart.ScaleType engineObject;
    private String text;

    @Override
    public String getEngineConstant() {
        return engineConstant;
    }

    public Chart.ScaleType getEngineObject() {
        return engineObject;
    }

    @Override public String getText() {
        return text;
    }
}
