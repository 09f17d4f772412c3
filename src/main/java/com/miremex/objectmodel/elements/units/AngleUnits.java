/*
 * Lists the angle units turn, radian and degree with their labels, constant name strings and
 * engine counterparts, and adds conversion between them: modifier hands both units' engine values
 * to the engine's own modifier, and convertTo scales a value by that factor. Every constant
 * reports UnitType.ANGLE.
 */
package com.miremex.objectmodel.elements.units;

import com.miremex.ui.TimeUnitLabels;

public enum AngleUnits implements IUnitEnum
{
    /**
     * Turn
     */
    TURN (TimeUnitLabels.TURN_LABEL, "TURN", com.miremex.engine.AngleUnits.TURN),

    /**
     * Radian
     */
    RADIAN (TimeUnitLabels.RADIAN_LABEL, "RADIAN", com.miremex.engine.AngleUnits.RADIAN),

    /**
     * Degree
     */
    DEGREE (TimeUnitLabels.DEGREE_LABEL, "DEGREE", com.miremex.engine.AngleUnits.DEGREE),
    ;

    private String text;
    private String engineConstant;
    private com.miremex.engine.AngleUnits engineUnits;

    private AngleUnits(String text, String engineConstant, com.miremex.engine.AngleUnits engineUnits)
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
        return UnitType.ANGLE;
    }

    @Override
    public com.miremex.engine.AngleUnits getEngineUnits() {
        return engineUnits;
    }
    
    /**
     * @param units target units
     * @return Number of given units in one of these units
     */
    public double modifier(AngleUnits units) {
    	// Unwraps the target to its engine value; a null target throws NullPointerException here.
    	return engineUnits.modifier(units.engineUnits);
    }
    
    /**
     * Multiplies a by modifier(units); if modifier returned 360 for TURN to DEGREE, converting 0.5
     * would give 180.
     */
    public double convertTo(double a, AngleUnits units) {
    	return a*modifier(units);
    }
}
