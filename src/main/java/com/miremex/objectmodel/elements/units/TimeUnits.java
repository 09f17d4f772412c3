/*
 * Defines the time units from millisecond to year, each holding a TimeUnitLabels label, an engine
 * code string and its engine TimeUnits value, and reports UnitType.TIME. Besides conversion
 * through the engine's modifier, static valueOf overloads translate the model's time unit and a
 * timeout unit setting into a TimeUnits constant; for a timeout given as the model time unit, the
 * Model supplies the actual unit.
 */
package com.miremex.objectmodel.elements.units;

import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.graphical.TimeoutUnitEnum;
import com.miremex.ui.TimeUnitLabels;

public enum TimeUnits implements IUnitEnum {
	/**
	 * Millisecond
	 */
	MILLISECOND (TimeUnitLabels.MILLISECOND_LABEL, "millisecond()", com.miremex.engine.TimeUnits.MILLISECOND),

	/**
	 * Second
	 */
	SECOND (TimeUnitLabels.SECOND_LABEL, "second()", com.miremex.engine.TimeUnits.SECOND),

	/**
	 * Minute
	 */
	MINUTE (TimeUnitLabels.MINUTE_LABEL, "minute()", com.miremex.engine.TimeUnits.MINUTE),

	/**
	 * Hour
	 */
	HOUR (TimeUnitLabels.HOUR_LABEL, "hour()", com.miremex.engine.TimeUnits.HOUR),

	/**
	 * Day
	 */
	DAY (TimeUnitLabels.DAY_LABEL, "day()", com.miremex.engine.TimeUnits.DAY),

	/**
	 * Week
	 */
	WEEK (TimeUnitLabels.WEEK_LABEL, "week()", com.miremex.engine.TimeUnits.WEEK),

	/**
	 * Month
	 */
	MONTH (TimeUnitLabels.MONTH_LABEL, "month()", com.miremex.engine.TimeUnits.MONTH),

	/**
	 * Year
	 */
	YEAR (TimeUnitLabels.YEAR_LABEL, "year()", com.miremex.engine.TimeUnits.YEAR)
	;

	private final String text;
	/**
	 * Holds a call-style code such as "second()", separate from getEngineConstant, which returns
	 * the engine constant's name such as "SECOND".
	 */
	private final String engineMTUCode;
	private final com.miremex.engine.TimeUnits engineUnits;

	private TimeUnits(String text, String engineMTUCode, com.miremex.engine.TimeUnits engineUnits)
	{
		this.text = text;
		this.engineMTUCode = engineMTUCode;
		this.engineUnits = engineUnits;
	}

	@Override
	public String getText()
	{
		return text;
	}

	@Override
	public String getEngineConstant()
	{
		return engineUnits.name();
	}

	@Override
	public UnitType getType()
	{
		return UnitType.TIME;
	}

	/**
	 * @param units target units
	 * @return Number of given units in one of these units
	 */
	public double modifier(TimeUnits units) {
		return engineUnits.modifier(units.engineUnits);
	}

	public double convertTo(double a, TimeUnits units) {
		return a*modifier(units);
	}

	@Override
	public com.miremex.engine.TimeUnits getEngineUnits() {
		return engineUnits;
	}

	public static TimeUnits valueOf(ModelTimeUnitEnum mtue) {
		switch(mtue) {
		case Millisecond:
			return MILLISECOND;
		case Second:
			return SECOND;
		case Minute:
			return MINUTE;
		case Hour:
			return HOUR;
		case Day:
			return DAY;
		case Week:
			return WEEK;
		case Month:
			return MONTH;
		case Year:
			return YEAR;
		default:
			throw new IllegalArgumentException();
		}
	}
	
	public static TimeUnits valueOf(TimeoutUnitEnum tue) {
		// Passes no model, so MODEL_TIME_UNIT always ends in IllegalArgumentException through this
		// overload.
		return valueOf(null, tue);
	}
	
	public static TimeUnits valueOf(Model model, TimeoutUnitEnum tue) {
		switch(tue) {
		// Resolved via the model's own time unit and valueOf(ModelTimeUnitEnum); with a null model
		// the break leads to the exception below.
		case MODEL_TIME_UNIT:
			if(model != null)
				return valueOf(model.getModelTimeUnit());
			break;
		case SECOND:
			return SECOND;
		case MINUTE:
			return MINUTE;
		case HOUR:
			return HOUR;
		case DAY:
			return DAY;
		case WEEK:
			return WEEK;
		case MONTH:
			return MONTH;
		case YEAR:
			return YEAR;
		// Cases cover SECOND through YEAR; any other TimeoutUnitEnum constant falls here and then
		// throws.
		default:
			break;
		}
		throw new IllegalArgumentException();
	}

	public String getEngineMTUCode() {
		return engineMTUCode;
	}
}
