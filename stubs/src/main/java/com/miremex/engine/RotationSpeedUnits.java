// Stand-in for the simulation runtime's RotationSpeedUnits: the supertypes and members this plug-in uses.
package com.miremex.engine;

public enum RotationSpeedUnits implements IUnits<RotationSpeedUnits> {
	RPM(AngleUnits.TURN, TimeUnits.MINUTE),
	RAD_PER_SECOND(AngleUnits.RADIAN, TimeUnits.SECOND),
	DEG_PER_SECOND(AngleUnits.DEGREE, TimeUnits.SECOND);

	private final AngleUnits angleUnits;
	private final TimeUnits timeUnits;

	RotationSpeedUnits(AngleUnits angleUnits, TimeUnits timeUnits) {
		this.angleUnits = angleUnits;
		this.timeUnits = timeUnits;
	}

	@Override
	public double modifier(RotationSpeedUnits units) {
		return angleUnits.modifier(units.angleUnits) * units.timeUnits.modifier(timeUnits);
	}
}
