// Stand-in for the simulation runtime's TimeUnits: the supertypes and members this plug-in uses.
package com.miremex.engine;

public enum TimeUnits implements IUnits<TimeUnits> {
	MILLISECOND(0.001),
	SECOND(1),
	MINUTE(60),
	HOUR(3600),
	DAY(86400),
	WEEK(7 * 86400),
	/** A month counts 30 days. */
	MONTH(30 * 86400),
	/** A year counts 365 days. */
	YEAR(365 * 86400);

	/** Duration of one unit in seconds. */
	final double seconds;

	TimeUnits(double seconds) {
		this.seconds = seconds;
	}

	@Override
	public double modifier(TimeUnits units) {
		return seconds / units.seconds;
	}
}
