/*
 * Lists the length units from millimeter to nautical mile, each with a TimeUnitLabels label, a
 * constant name string and its engine LengthUnits value. Beyond the IUnitEnum accessors it
 * converts between units through the engine: modifier passes both engine values to the engine's
 * modifier, convertTo multiplies by that factor, and getLengthInMeters fixes the target at the
 * engine's METER. Every constant reports UnitType.LENGTH.
 */
package com.miremex.objectmodel.elements.units;

import com.miremex.ui.TimeUnitLabels;

public enum LengthUnits implements IUnitEnum {
	/**
	 * Millimeter
	 */
	MILLIMETER (TimeUnitLabels.MILLIMETER_LABEL, "MILLIMETER", com.miremex.engine.LengthUnits.MILLIMETER),

	/**
	 * Centimeter
	 */
	CENTIMETER (TimeUnitLabels.CENTIMETER_LABEL, "CENTIMETER", com.miremex.engine.LengthUnits.CENTIMETER),

	/**
	 * Meter
	 */
	METER (TimeUnitLabels.METER_LABEL, "METER", com.miremex.engine.LengthUnits.METER),

	/**
	 * Kilometer
	 */
	KILOMETER (TimeUnitLabels.KILOMETER_LABEL, "KILOMETER", com.miremex.engine.LengthUnits.KILOMETER),

	/**
	 * Inch
	 */
	INCH (TimeUnitLabels.INCH_LABEL, "INCH", com.miremex.engine.LengthUnits.INCH),

	/**
	 * Foot
	 */
	FOOT (TimeUnitLabels.FOOT_LABEL, "FOOT", com.miremex.engine.LengthUnits.FOOT),

	/**
	 * Yard
	 */
	YARD (TimeUnitLabels.YARD_LABEL, "YARD", com.miremex.engine.LengthUnits.YARD),

	/**
	 * Mile
	 */
	MILE (TimeUnitLabels.MILE_LABEL, "MILE", com.miremex.engine.LengthUnits.MILE),


	/**
	 * Nautical mile
	 */
	NAUTICAL_MILE (TimeUnitLabels.NAUTICAL_MILE_LABEL, "NAUTICAL_MILE", com.miremex.engine.LengthUnits.NAUTICAL_MILE)
	;

	private String text;
	private String engineConstant;
	private com.miremex.engine.LengthUnits engineUnits;

	private LengthUnits(String text, String engineConstant, com.miremex.engine.LengthUnits engineUnits)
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
		return UnitType.LENGTH;
	}
	
	/**
	 * @return Modifier to convert this enum to METER.
	 */
	public double getLengthInMeters() {
		// Equivalent to modifier(LengthUnits.METER), since both reach engineUnits.modifier with
		// the engine METER as target.
		return engineUnits.modifier(com.miremex.engine.LengthUnits.METER);
	}

	@Override
	public com.miremex.engine.LengthUnits getEngineUnits() {
		return engineUnits;
	}
	
    /**
     * @param units target units
     * @return Number of given units in one of these units
     */
    public double modifier(LengthUnits units) {
    	// A null target throws NullPointerException when its engineUnits field is read.
    	return engineUnits.modifier(units.engineUnits);
    }
    
    /**
     * A single multiplication, so zero stays zero and the sign of a is kept; with a factor of 1000
     * from KILOMETER to METER, 2.5 becomes 2500.
     */
    public double convertTo(double a, LengthUnits units) {
    	return a*modifier(units);
    }
}
