// Stand-in for the simulation runtime's AmountUnits: the supertypes and members this plug-in uses.
package com.miremex.engine;

/**
 * Fluid amounts by volume or by mass; mass units are converted at the density of water, so one
 * kilogram counts as one liter.
 */
public enum AmountUnits implements IUnits<AmountUnits> {
	LITER(0.001),
	OIL_BARREL(0.158987294928),
	CUBIC_METER(1),
	KILOGRAM(0.001),
	TON(1);

	/** Amount of one unit in cubic meters. */
	final double cubicMeters;

	AmountUnits(double cubicMeters) {
		this.cubicMeters = cubicMeters;
	}

	@Override
	public double modifier(AmountUnits units) {
		return cubicMeters / units.cubicMeters;
	}
}
