// Stand-in for the simulation runtime's LengthUnits: the supertypes and members this plug-in uses.
package com.miremex.engine;

public enum LengthUnits implements IUnits<LengthUnits> {
	MILLIMETER(0.001),
	CENTIMETER(0.01),
	METER(1),
	KILOMETER(1000),
	INCH(0.0254),
	FOOT(0.3048),
	YARD(0.9144),
	MILE(1609.344),
	NAUTICAL_MILE(1852);

	/** Length of one unit in meters. */
	final double meters;

	LengthUnits(double meters) {
		this.meters = meters;
	}

	@Override
	public double modifier(LengthUnits units) {
		return meters / units.meters;
	}
}
