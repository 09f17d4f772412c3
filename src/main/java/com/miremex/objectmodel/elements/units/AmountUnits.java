/*
 * Maps each amount unit, by volume or by mass, to a label from TimeUnitLabels and to the engine
 * enum constant of the same name; that engine constant is the single source for both
 * getEngineUnits and getEngineConstant, and every constant reports UnitType.AMOUNT.
 */
package com.miremex.objectmodel.elements.units;

import com.miremex.ui.TimeUnitLabels;

public enum AmountUnits implements IUnitEnum
{
	/**
	 * Liter
	 */
	LITER (TimeUnitLabels.LITER_LABEL, com.miremex.engine.AmountUnits.LITER),
	
	/**
	 * Oil barrel
	 */
	OIL_BARREL (TimeUnitLabels.OIL_BARREL_LABEL, com.miremex.engine.AmountUnits.OIL_BARREL),

	/**
	 * Cubic meter
	 */
	CUBIC_METER (TimeUnitLabels.CUBIC_METER_LABEL, com.miremex.engine.AmountUnits.CUBIC_METER),

	/**
	 * Kilogram
	 */
	KILOGRAM (TimeUnitLabels.KILOGRAM_LABEL, com.miremex.engine.AmountUnits.KILOGRAM),

	/**
	 * Ton
	 */
	TON (TimeUnitLabels.TON_LABEL, com.miremex.engine.AmountUnits.TON)
	;

	private final String text;
	private final com.miremex.engine.AmountUnits engineUnits;

	private AmountUnits(String text, com.miremex.engine.AmountUnits engineUnits)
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
		// Derived from the engine constant's name rather than stored, so for OIL_BARREL this
		// returns "OIL_BARREL" and stays in step with the engine enum.
		return engineUnits.name();
	}

	@Override
	public UnitType getType()
	{
		return UnitType.AMOUNT;
	}

	@Override
	public com.miremex.engine.AmountUnits getEngineUnits() {
		return engineUnits;
	}
}
