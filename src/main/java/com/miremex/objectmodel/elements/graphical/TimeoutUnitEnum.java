/*
 * Lists time units for timeouts. Each constant carries two code strings used by code generation
 * and a display label. MODEL_TIME_UNIT has null for both code strings, so callers must handle
 * null. DEFAULT_VALUE points at that constant.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.ui.IHumanReadable;

public enum TimeoutUnitEnum implements IHumanReadable {

    /**
     * Default, simulation time units
     */
    MODEL_TIME_UNIT(null, null, TimeUnitLabels.MODEL_TIME_UNIT),
    SECOND("second()", "SECOND", TimeUnitLabels.SECOND),
    MINUTE("minute()", "MINUTE", TimeUnitLabels.MINUTE),
    HOUR("hour()", "HOUR", TimeUnitLabels.HOUR),
    DAY("day()", "DAY", TimeUnitLabels.DAY),
    WEEK("week()", "WEEK", TimeUnitLabels.WEEK),
    MONTH("month()", "MONTH", TimeUnitLabels.MONTH),
    YEAR("year()", "YEAR", TimeUnitLabels.YEAR);

    @CodeGenMethod
    public String getEngineMTUCode() {
        return engineMTUCode;
    }

    @CodeGenMethod
    public String getEngineCalendarUnitCode() {
        return engineCalendarUnitCode;
    }

    /**
     * The arguments come in this order: model-time-unit code, calendar unit code, then label.
     */
    TimeoutUnitEnum(String engineMTUCode, String engineCalendarUnitCode, String humanReadableText) {
        this.engineMTUCode = engineMTUCode;
        this.engineCalendarUnitCode = engineCalendarUnitCode;
        this.text = humanReadableText;
    }

    private final String engineMTUCode;
    private final String engineCalendarUnitCode;
    private final String text;

    @Override
    public String getText() {
        return text;
    }

    /**
     * An alias for MODEL_TIME_UNIT, so code that picks the default does not name the constant
     * itself.
     */
    public static final TimeoutUnitEnum DEFAULT_VALUE = MODEL_TIME_UNIT;
}
