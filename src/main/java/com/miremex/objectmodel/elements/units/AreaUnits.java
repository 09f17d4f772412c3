/*
 * Defines nine area units, metric from square millimeter to square kilometer and imperial from
 * square inch to square nautical mile, each tied to a TimeUnitLabels label, a constant name string
 * and the engine AreaUnits value. Unlike the length, speed and time enums it offers no conversion
 * methods of its own, so a caller needing a factor has to go through getEngineUnits. Every
 * constant reports UnitType.AREA.
 */
package com.miremex.objectmodel.elements.units;

import com.miremex.ui.TimeUnitLabels;

public enum AreaUnits implements IUnitEnum
{
	/**
	 * Square millimeter
	 */
	SQ_MILLIMETER (TimeUnitLabels.SQ_MILLIMETER_LABEL, "SQ_MILLIMETER", com.miremex.engine.AreaUnits.SQ_MILLIMETER),

	/**
	 * Square centimeter
	 */
	SQ_CENTIMETER (TimeUnitLabels.SQ_CENTIMETER_LABEL, "SQ_CENTIMETER", com.miremex.engine.AreaUnits.SQ_CENTIMETER),

	/**
	 * Square meter
	 */
	SQ_METER (TimeUnitLabels.SQ_METER_LABEL, "SQ_METER", com.miremex.engine.AreaUnits.SQ_METER),

	/**
	 * Square kilometer
	 */
	SQ_KILOMETER (TimeUnitLabels.SQ_KILOMETER_LABEL, "SQ_KILOMETER", com.miremex.engine.AreaUnits.SQ_KILOMETER),

	/**
	 * Square inch
	 */
	SQ_INCH (TimeUnitLabels.SQ_INCH_LABEL, "SQ_INCH", com.miremex.engine.AreaUnits.SQ_INCH),

	/**
	 * Square foot
	 */
	SQ_FOOT (TimeUnitLabels.SQ_FOOT_LABEL, "SQ_FOOT", com.miremex.engine.AreaUnits.SQ_FOOT),

	/**
	 * Square yard
	 */
	SQ_YARD (TimeUnitLabels.SQ_YARD_LABEL, "SQ_YARD", com.miremex.engine.AreaUnits.SQ_YARD),

	/**
	 * Square mile
	 */
	SQ_MILE (TimeUnitLabels.SQ_MILE_LABEL, "SQ_MILE", com.miremex.engine.AreaUnits.SQ_MILE),

	/**
	 * Square nautical mile
	 */
	SQ_NAUTICAL_MILE (TimeUnitLabels.SQ_NAUTICAL_MILE_LABEL, "SQ_NAUTICAL_MILE", com.miremex.engine.AreaUnits.SQ_NAUTICAL_MILE)
	;

	private String text;
	/**
	 * Each literal repeats its constant's name exactly, such as "SQ_NAUTICAL_MILE"; it is stored
	 * separately, so the two can drift apart if one is edited alone.
	 */
	private String engineConstant;
	private com.miremex.engine.AreaUnits engineUnits;

	private AreaUnits(String text, String engineConstant, com.miremex.engine.AreaUnits engineUnits)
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
		return UnitType.AREA;
	}

	@Override
	public com.miremex.engine.AreaUnits getEngineUnits() {
		return engineUnits;
	}

}
