// Stand-in for the simulation runtime's SpeedUnits: the supertypes and members this plug-in uses.
package com.miremex.engine;

public enum SpeedUnits implements IUnits<SpeedUnits> {
	MPS(LengthUnits.METER, TimeUnits.SECOND),
	KPH(LengthUnits.KILOMETER, TimeUnits.HOUR),
	FPS(LengthUnits.FOOT, TimeUnits.SECOND),
	FPM(LengthUnits.FOOT, TimeUnits.MINUTE),
	MPH(LengthUnits.MILE, TimeUnits.HOUR),
	KN(LengthUnits.NAUTICAL_MILE, TimeUnits.HOUR);

	private final LengthUnits lengthUnits;
	private final TimeUnits timeUnits;

	SpeedUnits(LengthUnits lengthUnits, TimeUnits timeUnits) {
		this.lengthUnits = lengthUnits;
		this.timeUnits = timeUnits;
	}

	public LengthUnits getLengthUnits() {
		return lengthUnits;
	}

	public TimeUnits getTimeUnits() {
		return timeUnits;
	}

	@Override
	public double modifier(SpeedUnits units) {
		return lengthUnits.modifier(units.lengthUnits) * units.timeUnits.modifier(timeUnits);
	}
}
