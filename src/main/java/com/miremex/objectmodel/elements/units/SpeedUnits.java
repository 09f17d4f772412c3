/*
 * Defines six speed units, metric, imperial and nautical, each with a TimeUnitLabels label, a
 * constant name string and its engine SpeedUnits value. getType reports UnitType.VELOCITY rather
 * than a type named after speed, so code grouping units by UnitType finds these under VELOCITY.
 * modifier and convertTo delegate conversion to the engine's modifier on the two engine values.
 */
package com.miremex.objectmodel.elements.units;

import com.miremex.ui.TimeUnitLabels;

public enum SpeedUnits implements IUnitEnum
{
	/**
	 * Meters per second
	 */
	MPS (TimeUnitLabels.MPS_LABEL, "MPS", com.miremex.engine.SpeedUnits.MPS),

	/**
	 * Kilometers per hour
	 */
	KPH (TimeUnitLabels.KPH_LABEL, "KPH", com.miremex.engine.SpeedUnits.KPH),

	/**
	 * Feet per second
	 */
	FPS (TimeUnitLabels.FPS_LABEL, "FPS", com.miremex.engine.SpeedUnits.FPS),

	/**
	 * Feet per minute
	 */
	FPM (TimeUnitLabels.FPM_LABEL, "FPM", com.miremex.engine.SpeedUnits.FPM),

	/**
	 * Miles per hour
	 */
	MPH (TimeUnitLabels.MPH_LABEL, "MPH", com.miremex.engine.SpeedUnits.MPH),

	/**
	 * Knots
	 */
	KN (TimeUnitLabels.KN_LABEL, "KN", com.miremex.engine.SpeedUnits.KN)
	;

	private String text;
	private String engineConstant;
	private com.miremex.engine.SpeedUnits engineUnits;

	private SpeedUnits(String text, String engineConstant, com.miremex.engine.SpeedUnits engineUnits)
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
		return UnitType.VELOCITY;
	}

	@Override
	public com.miremex.engine.SpeedUnits getEngineUnits() {
		return engineUnits;
	}
	
    /**
     * @param units target units
     * @return Number of given units in one of these units
     */
    public double modifier(SpeedUnits units) {
    	// Passes the engine values of this unit and the target; the engine's factor is returned
    	// unchanged.
    	return engineUnits.modifier(units.engineUnits);
    }
    
    /**
     * Scales a by the factor; if the engine gave 3.6 from MPS to KPH, 10 would become 36.
     */
    public double convertTo(double a, SpeedUnits units) {
    	return a*modifier(units);
    }
}
