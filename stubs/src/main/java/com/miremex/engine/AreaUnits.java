// Stand-in for the simulation runtime's AreaUnits: the supertypes and members this plug-in uses.
package com.miremex.engine;

public enum AreaUnits implements IUnits<AreaUnits> {
	SQ_MILLIMETER(LengthUnits.MILLIMETER),
	SQ_CENTIMETER(LengthUnits.CENTIMETER),
	SQ_METER(LengthUnits.METER),
	SQ_KILOMETER(LengthUnits.KILOMETER),
	SQ_INCH(LengthUnits.INCH),
	SQ_FOOT(LengthUnits.FOOT),
	SQ_YARD(LengthUnits.YARD),
	SQ_MILE(LengthUnits.MILE),
	SQ_NAUTICAL_MILE(LengthUnits.NAUTICAL_MILE);

	/** The side of the unit square. */
	private final LengthUnits side;

	AreaUnits(LengthUnits side) {
		this.side = side;
	}

	@Override
	public double modifier(AreaUnits units) {
		double m = side.modifier(units.side);
		return m * m;
	}
}
