// Stand-in for the simulation runtime's AccelerationUnits: the supertypes and members this plug-in uses.
package com.miremex.engine;

public enum AccelerationUnits implements IUnits<AccelerationUnits> {
	MPS_SQ(LengthUnits.METER),
	FPS_SQ(LengthUnits.FOOT);

	/** Length unit per second squared. */
	private final LengthUnits lengthUnits;

	AccelerationUnits(LengthUnits lengthUnits) {
		this.lengthUnits = lengthUnits;
	}

	@Override
	public double modifier(AccelerationUnits units) {
		return lengthUnits.modifier(units.lengthUnits);
	}
}
