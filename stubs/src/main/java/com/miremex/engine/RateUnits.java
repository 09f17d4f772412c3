// Stand-in for the simulation runtime's RateUnits: the supertypes and members this plug-in uses.
package com.miremex.engine;

public enum RateUnits implements IUnits<RateUnits> {
	PER_MILLISECOND(TimeUnits.MILLISECOND),
	PER_SECOND(TimeUnits.SECOND),
	PER_MINUTE(TimeUnits.MINUTE),
	PER_HOUR(TimeUnits.HOUR),
	PER_DAY(TimeUnits.DAY),
	PER_WEEK(TimeUnits.WEEK),
	PER_MONTH(TimeUnits.MONTH),
	PER_YEAR(TimeUnits.YEAR);

	/** The time unit the rate is counted per. */
	private final TimeUnits timeUnits;

	RateUnits(TimeUnits timeUnits) {
		this.timeUnits = timeUnits;
	}

	/**
	 * One event per hour is 1/60 event per minute, so PER_HOUR.modifier(PER_MINUTE) is 1/60.
	 */
	@Override
	public double modifier(RateUnits units) {
		return units.timeUnits.modifier(timeUnits);
	}
}
