/*
 * Lists the time units, each holding an engine constant string, a fixed length in milliseconds and
 * a display label. Each length is a multiple of the unit before it, so the lengths can be used to
 * convert between units.
 */
package com.miremex.objectmodel.elements.graphical.schedule;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum TimeUnitsIntervalEnum implements EngineConstantProvider, IHumanReadable {
    milliseconds("TIME_UNIT_MILLISECOND", 1L, TimeUnitLabels.MILLISECONDS),
    seconds("TIME_UNIT_SECOND", 1000L, TimeUnitLabels.SECONDS),
    minutes("TIME_UNIT_MINUTE", 60000L, TimeUnitLabels.MINUTES),
    hours("TIME_UNIT_HOUR", 3600000L, TimeUnitLabels.HOURS),
    days("TIME_UNIT_DAY", 86400000L, TimeUnitLabels.DAYS),
    weeks("TIME_UNIT_WEEK", 604800000L, TimeUnitLabels.WEEKS),
    /**
     * Months count as a flat 30 days (30 × 86400000 = 2592000000 ms) and years as 365 days
     * (31536000000 ms), with no calendar adjustment.
     */
    months("TIME_UNIT_MONTH", 2592000000L, TimeUnitLabels.MONTHS),
    years("TIME_UNIT_YEAR", 31536000000L, TimeUnitLabels.YEARS);

    private final String engineConstant;
    private final long longValue;
    private String text;

    /**
     * The first parameter is the engine constant and the third is the display text, despite the
     * parameter names.
     */
    TimeUnitsIntervalEnum(String text, long longValue, String name) {
        this.engineConstant = text;
        this.longValue = longValue;
        this.text = name;
    }

    @Override
    public String getEngineConstant() {
        return engineConstant;
    }

    public long getMilliseconds() {
        return longValue;
    }

    @Override
    public String getText() {
        return text;
    }
}
