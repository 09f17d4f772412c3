// Stand-in for the simulation runtime's AngleUnits: the supertypes and members this plug-in uses.
package com.miremex.engine;

public enum AngleUnits implements IUnits<AngleUnits> {
	TURN(2 * Math.PI),
	RADIAN(1),
	DEGREE(Math.PI / 180);

	/** Size of one unit in radians. */
	final double radians;

	AngleUnits(double radians) {
		this.radians = radians;
	}

	@Override
	public double modifier(AngleUnits units) {
		return radians / units.radians;
	}
}
