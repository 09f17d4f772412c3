/*
 * Pairs each acceleration unit shown to users with a display label from TimeUnitLabels, a constant
 * name string and the matching engine enum value, and returns them through the IUnitEnum
 * accessors; every constant reports UnitType.ACCELERATION.
 */
package com.miremex.objectmodel.elements.units;

import com.miremex.ui.TimeUnitLabels;

public enum AccelerationUnits implements IUnitEnum
{
	/**
	 * Meters per second squared
	 */
	MPS_SQ (TimeUnitLabels.MPS_SQ_LABEL, "MPS_SQ", com.miremex.engine.AccelerationUnits.MPS_SQ),

	/**
	 * Feet per second squared
	 */
	FPS_SQ (TimeUnitLabels.FPS_SQ_LABEL, "FPS_SQ", com.miremex.engine.AccelerationUnits.FPS_SQ)
	;

	private String text;
	/**
	 * Written as a literal equal to the constant's own name and stored apart from it, so renaming
	 * a constant leaves this string unchanged.
	 */
	private String engineConstant;
	private com.miremex.engine.AccelerationUnits engineUnits;

	private AccelerationUnits(String text, String engineConstant, com.miremex.engine.AccelerationUnits engineUnits)
	{
		this.text = text;
		this.engineConstant = engineConstant;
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
		return engineConstant;
	}

	@Override
	public UnitType getType()
	{
		return UnitType.ACCELERATION;
	}

	@Override
	public com.miremex.engine.AccelerationUnits getEngineUnits() {
		return engineUnits;
	}

}
