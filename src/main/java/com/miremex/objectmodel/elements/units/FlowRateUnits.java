/*
 * Maps each flow-rate unit, volume or mass per second, to a label from TimeUnitLabels and to the
 * same-named engine FlowRateUnits constant; the entries mirror those of AmountUnits with a
 * per-second suffix. Every constant reports UnitType.FLOW_RATE.
 */
package com.miremex.objectmodel.elements.units;

import com.miremex.ui.TimeUnitLabels;

public enum FlowRateUnits implements IUnitEnum
{
	/**
	 * Liter / second
	 */
	LITER_PER_SECOND (TimeUnitLabels.LITER_PER_SECOND_LABEL, com.miremex.engine.FlowRateUnits.LITER_PER_SECOND),
	
	/**
	 * Oil barrel / second
	 */
	OIL_BARREL_PER_SECOND (TimeUnitLabels.OIL_BARREL_PER_SECOND_LABEL, com.miremex.engine.FlowRateUnits.OIL_BARREL_PER_SECOND),

	/**
	 * Cubic meter / second
	 */
	CUBIC_METER_PER_SECOND (TimeUnitLabels.CUBIC_METER_PER_SECOND_LABEL, com.miremex.engine.FlowRateUnits.CUBIC_METER_PER_SECOND),

	/**
	 * Kilogram / second
	 */
	KILOGRAM_PER_SECOND (TimeUnitLabels.KILOGRAM_PER_SECOND_LABEL, com.miremex.engine.FlowRateUnits.KILOGRAM_PER_SECOND),

	/**
	 * Ton / second
	 */
	TON_PER_SECOND (TimeUnitLabels.TON_PER_SECOND_LABEL, com.miremex.engine.FlowRateUnits.TON_PER_SECOND)
	;

	private final String text;
	/**
	 * Final and the only engine link; getEngineConstant reads its name, so no separate string has
	 * to be kept in step.
	 */
	private final com.miremex.engine.FlowRateUnits engineUnits;

	private FlowRateUnits(String text, com.miremex.engine.FlowRateUnits engineUnits)
	{
		this.text = text;
		this.engineUnits = engineUnits;
	}

	@Override
	public String getText()
	{
		return text;
	}

	@Override
	public String getEngineConstant()
	{
		// For KILOGRAM_PER_SECOND this returns "KILOGRAM_PER_SECOND".
		return engineUnits.name();
	}

	@Override
	public UnitType getType()
	{
		return UnitType.FLOW_RATE;
	}

	@Override
	public com.miremex.engine.FlowRateUnits getEngineUnits() {
		return engineUnits;
	}
}
