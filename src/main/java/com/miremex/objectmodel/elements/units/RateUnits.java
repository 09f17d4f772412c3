/*
 * Lists rate units, one per time unit from per-millisecond to per-year, each with a TimeUnitLabels
 * label, a constant name string and its engine RateUnits value, and reports UnitType.RATE. A
 * static valueOf turns a model time unit into the matching per-unit rate, so a model measured in
 * hours gets PER_HOUR.
 */
package com.miremex.objectmodel.elements.units;

import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.ui.TimeUnitLabels;

public enum RateUnits implements IUnitEnum
{
	/**
	 * 1 / millisecond
	 */
	PER_MILLISECOND (TimeUnitLabels.PER_MILLISECOND_LABEL, "PER_MILLISECOND", com.miremex.engine.RateUnits.PER_MILLISECOND),

	/**
	 * 1 / second
	 */
	PER_SECOND (TimeUnitLabels.PER_SECOND_LABEL, "PER_SECOND", com.miremex.engine.RateUnits.PER_SECOND),

	/**
	 * 1 / minute
	 */
	PER_MINUTE (TimeUnitLabels.PER_MINUTE_LABEL, "PER_MINUTE", com.miremex.engine.RateUnits.PER_MINUTE),

	/**
	 * 1 / hour
	 */
	PER_HOUR (TimeUnitLabels.PER_HOUR_LABEL, "PER_HOUR", com.miremex.engine.RateUnits.PER_HOUR),

	/**
	 * 1 / day
	 */
	PER_DAY (TimeUnitLabels.PER_DAY_LABEL, "PER_DAY", com.miremex.engine.RateUnits.PER_DAY),

	/**
	 * 1 / week
	 */
	PER_WEEK (TimeUnitLabels.PER_WEEK_LABEL, "PER_WEEK", com.miremex.engine.RateUnits.PER_WEEK),

	/**
	 * 1 / month
	 */
	PER_MONTH (TimeUnitLabels.PER_MONTH_LABEL, "PER_MONTH", com.miremex.engine.RateUnits.PER_MONTH),

	/**
	 * 1 / year
	 */
	PER_YEAR (TimeUnitLabels.PER_YEAR_LABEL, "PER_YEAR", com.miremex.engine.RateUnits.PER_YEAR)
	;

	private String text;
	private String engineConstant;
	private com.miremex.engine.RateUnits engineUnits;

	private RateUnits(String text, String engineConstant, com.miremex.engine.RateUnits engineUnits)
	{
		this.text = text;
		this.engineConstant = engineConstant;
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
		return engineConstant;
	}

	@Override
	public UnitType getType()
	{
		return UnitType.RATE;
	}

	@Override
	public com.miremex.engine.RateUnits getEngineUnits() {
		return engineUnits;
	}
	
	/**
	 * Overloads the compiler-generated valueOf(String) with a ModelTimeUnitEnum argument; its case
	 * list parallels TimeUnits.valueOf(ModelTimeUnitEnum), so a model time unit given a case in
	 * only one of them falls to default in the other.
	 */
	public static RateUnits valueOf(ModelTimeUnitEnum mtue) {
		// Switching on a null argument throws NullPointerException before any case is checked.
		switch(mtue) {
		case Millisecond:
			return PER_MILLISECOND;
		case Second:
			return PER_SECOND;
		case Minute:
			return PER_MINUTE;
		case Hour:
			return PER_HOUR;
		case Day:
			return PER_DAY;
		case Week:
			return PER_WEEK;
		case Month:
			return PER_MONTH;
		case Year:
			return PER_YEAR;
		default:
			// Reached by any ModelTimeUnitEnum constant not listed above; the exception carries no
			// message.
			throw new IllegalArgumentException();
		}
	}
}
