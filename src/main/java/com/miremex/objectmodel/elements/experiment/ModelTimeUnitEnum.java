package com.miremex.objectmodel.elements.experiment;

import com.miremex.objectmodel.elements.graphical.schedule.TimeUnitsIntervalEnum;
import com.miremex.objectmodel.elements.units.TimeUnits;
import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

/**
 * The long value is the unit length in milliseconds. Month is fixed at 30 days (30 × 86400000 =
 * 2592000000) and Year at 365 days (365 × 86400000 = 31536000000), so neither follows calendar
 * lengths.
 */
public enum ModelTimeUnitEnum implements EngineConstantProvider, IHumanReadable {

    /**
     * Constant for Milliseconds time unit
     */
    Millisecond(1, TimeUnits.MILLISECOND, TimeUnitsIntervalEnum.milliseconds, TimeUnitLabels.MILLISECONDS),

    /**
     * Constant for Seconds time unit
     */
    Second(1000, TimeUnits.SECOND, TimeUnitsIntervalEnum.seconds, TimeUnitLabels.SECONDS),

    /**
     * Constant for Minutes time unit
     */
    Minute(60000, TimeUnits.MINUTE, TimeUnitsIntervalEnum.minutes, TimeUnitLabels.MINUTES),

    /**
     * Constant for Hours time unit
     */
    Hour(3600000, TimeUnits.HOUR, TimeUnitsIntervalEnum.hours, TimeUnitLabels.HOURS),

    /**
     * Constant for Days time unit
     */
    Day(86400000, TimeUnits.DAY, TimeUnitsIntervalEnum.days, TimeUnitLabels.DAYS),

    /**
     * Constant for Weeks time unit
     */
    Week(604800000, TimeUnits.WEEK, TimeUnitsIntervalEnum.weeks, TimeUnitLabels.WEEKS),

    /**
     * Constant for Months time unit
     */
    Month(2592000000l, TimeUnits.MONTH, TimeUnitsIntervalEnum.months, TimeUnitLabels.MONTHS),

    /**
     * Constant for Years time unit
     */
    Year(31536000000l, TimeUnits.YEAR, TimeUnitsIntervalEnum.years, TimeUnitLabels.YEARS);

    /**
     * long value for time unit
     */
    private final long longValue;

    /**
     * corresponding object model constant
     */
    private final TimeUnits omTimeUnits;

    /**
     * corresponding schedule models constant
     */
    private TimeUnitsIntervalEnum scheduleConstant;

    /**
     * Constant text in property grid
     */
    private String text;

    /**
     * Constructs with long time unit value
     * @param longValue long time unit value
     * @param omTimeUnits object model time units
     * @param scheduleConstant
     * @param text label text
     */
    ModelTimeUnitEnum(
        long longValue,
        TimeUnits omTimeUnits,
        TimeUnitsIntervalEnum scheduleConstant,
        String text
    ) {
        this.longValue = longValue;
        this.omTimeUnits = omTimeUnits;
        this.scheduleConstant = scheduleConstant;
        this.text = text;
    }

    /**
     * @return long value in milliseconds
     */
    public long getLongValue() {
        return longValue;
    }

    @Override
    public String getEngineConstant() {
        // The engine constant is taken from the matching object model time unit, so the two enums
        // cannot drift apart here.
        return omTimeUnits.getEngineConstant();
    }

    /**
     * Converts to object model representation
     * @return converted value
     */
    public TimeUnits toObjectModelTimeUnits() {
        return omTimeUnits;
    }

    /**
     * Gets corresponding schedule constant
     *
     * @return <code>TimeUnitsIntervalEnum</code> constant
     */
    public TimeUnitsIntervalEnum getScheduleConstant() {
        return scheduleConstant;
    }

    @Override
    public String getText() {
        return text;
    }
}
