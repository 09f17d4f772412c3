// Stand-in for the simulation runtime's Scale: the supertypes and members this plug-in uses.
package com.miremex.engine;

import java.io.Serializable;

/**
 * Pixels per unit of length.
 */
public class Scale implements Serializable {
	/** 10 pixels per meter. */
	public static final Scale DEFAULT_SCALE = new Scale(10, LengthUnits.METER);

	private final double pixels;
	private final LengthUnits units;

	public Scale(double pixelsPerUnit, LengthUnits units) {
		this.pixels = pixelsPerUnit;
		this.units = units;
	}

	public double pixelsPerUnit(LengthUnits units) {
		return pixels * units.modifier(this.units);
	}
}
