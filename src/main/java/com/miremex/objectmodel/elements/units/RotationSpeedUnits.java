/*
 * Defines the rotation speed units rpm, radians per second and degrees per second, each with a
 * TimeUnitLabels label, a constant name string and its engine RotationSpeedUnits value, and
 * reports UnitType.ROTATION_SPEED. Conversion follows the same pattern as the angle and length
 * units: modifier delegates to the engine's modifier on the two engine values, and convertTo
 * multiplies by it.
 */
package com.miremex.objectmodel.elements.units;

import com.miremex.ui.TimeUnitLabels;

public enum RotationSpeedUnits implements IUnitEnum
{
    /**
     * Revolutions per minute (rpm)
     */
    RPM (TimeUnitLabels.RPM_LABEL, "RPM", com.miremex.engine.RotationSpeedUnits.RPM),

    /**
     * Radian per second
     */
    RAD_PER_SECOND (TimeUnitLabels.RAD_PER_SECOND_LABEL, "RAD_PER_SECOND", com.miremex.engine.RotationSpeedUnits.RAD_PER_SECOND),

    /**
     * Degree per second
     */
    DEG_PER_SECOND (TimeUnitLabels.DEG_PER_SECOND_LABEL, "DEG_PER_SECOND", com.miremex.engine.RotationSpeedUnits.DEG_PER_SECOND),
    ;

    private String text;
    private String engineConstant;
    private com.miremex.engine.RotationSpeedUnits engineUnits;

    private RotationSpeedUnits(String text, String engineConstant, com.miremex.engine.RotationSpeedUnits engineUnits)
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
        return UnitType.ROTATION_SPEED;
    }

    @Override
    public com.miremex.engine.RotationSpeedUnits getEngineUnits() {
        return engineUnits;
    }

    /**
     * @param units target units
     * @return Number of given units in one of these units
     */
    public double modifier(RotationSpeedUnits units) {
        // A null target throws NullPointerException when its engineUnits field is read.
        return engineUnits.modifier(units.engineUnits);
    }

    /**
     * If the engine factor from RPM to DEG_PER_SECOND were 6, then 10 rpm would convert to 60.
     */
    public double convertTo(double a, RotationSpeedUnits units) {
        return a*modifier(units);
    }
}
