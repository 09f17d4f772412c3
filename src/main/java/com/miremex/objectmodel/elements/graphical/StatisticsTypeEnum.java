/*
 * Lists the kinds of statistic an item can compute, each carrying a display label from
 * TimeUnitLabels that getText returns.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum StatisticsTypeEnum implements IHumanReadable {

    /**
     * Declared first and used as the StatisticsItem default.
     */
    count(TimeUnitLabels.COUNT),
    sum(TimeUnitLabels.SUM),
    average(TimeUnitLabels.AVERAGE),
    min(TimeUnitLabels.MIN),
    max(TimeUnitLabels.MAX);

    private String text;

    StatisticsTypeEnum( String text ) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

}
