// Stand-in for the simulation runtime's FlowRateUnits: the supertypes and members this plug-in uses.
package com.miremex.engine;

public enum FlowRateUnits implements IUnits<FlowRateUnits> {
	LITER_PER_SECOND(AmountUnits.LITER),
	OIL_BARREL_PER_SECOND(AmountUnits.OIL_BARREL),
	CUBIC_METER_PER_SECOND(AmountUnits.CUBIC_METER),
	KILOGRAM_PER_SECOND(AmountUnits.KILOGRAM),
	TON_PER_SECOND(AmountUnits.TON);

	/** Amount unit flowing per second. */
	private final AmountUnits amountUnits;

	FlowRateUnits(AmountUnits amountUnits) {
		this.amountUnits = amountUnits;
	}

	@Override
	public double modifier(FlowRateUnits units) {
		return amountUnits.modifier(units.amountUnits);
	}
}
