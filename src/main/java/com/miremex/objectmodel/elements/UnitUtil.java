/*
 * Maps each measurement unit type to the unit that counts as its default, with one fixed constant
 * per supported type, such as SECOND for time and METER for length. Callers get null both for
 * UnitType.NONE and for any type that has no case in the switch, so a null result has to be
 * handled.
 */
package com.miremex.objectmodel.elements;

import com.miremex.objectmodel.elements.units.AccelerationUnits;
import com.miremex.objectmodel.elements.units.AmountUnits;
import com.miremex.objectmodel.elements.units.AngleUnits;
import com.miremex.objectmodel.elements.units.AreaUnits;
import com.miremex.objectmodel.elements.units.FlowRateUnits;
import com.miremex.objectmodel.elements.units.IUnitEnum;
import com.miremex.objectmodel.elements.units.LengthUnits;
import com.miremex.objectmodel.elements.units.RateUnits;
import com.miremex.objectmodel.elements.units.RotationSpeedUnits;
import com.miremex.objectmodel.elements.units.SpeedUnits;
import com.miremex.objectmodel.elements.units.TimeUnits;
import com.miremex.objectmodel.elements.units.UnitType;

public final class UnitUtil {

    /**
     * These constants are the single place where defaults are chosen; changing one changes what
     * getDefaultUnit returns for that type everywhere it is called.
     */
    private static final TimeUnits DEFAULT_TIME_UNITS = TimeUnits.SECOND;
    private static final RateUnits DEFAULT_RATE_UNITS = RateUnits.PER_SECOND;
    private static final LengthUnits DEFAULT_LENGTH_UNITS = LengthUnits.METER;
    private static final AreaUnits DEFAULT_AREA_UNITS = AreaUnits.SQ_METER;
    private static final SpeedUnits DEFAULT_VELOCITY_UNITS = SpeedUnits.MPS;
    private static final AccelerationUnits DEFAULT_ACCELERATION_UNITS = AccelerationUnits.MPS_SQ;
    private static final AmountUnits DEFAULT_AMOUNT_UNITS = AmountUnits.CUBIC_METER;
    private static final FlowRateUnits DEFAULT_FLOW_RATE_UNITS = FlowRateUnits.CUBIC_METER_PER_SECOND;
    private static final RotationSpeedUnits DEFAULT_ROTATION_SPEED_UNITS = RotationSpeedUnits.RPM;
    private static final AngleUnits DEFAULT_ANGLE_UNITS = AngleUnits.TURN;

    /**
     * Returns default unit for specified measurement unit_type.
     * If there is no corresponding default units, returns null.
     *
     * @param unitType
     *        measurement unit type
     * @return Default value for specified measurement unit type
     *         or null if unsupported
     */
    public static IUnitEnum getDefaultUnit(UnitType unitType) {
        // Switching on a null unitType throws NullPointerException instead of returning null.
        switch (unitType) {
            // NONE is listed on its own so that it explicitly yields no default unit.
            case NONE:
                return null;
            case TIME:
                return DEFAULT_TIME_UNITS;
            case RATE:
                return DEFAULT_RATE_UNITS;
            case LENGTH:
                return DEFAULT_LENGTH_UNITS;
            case VELOCITY:
                return DEFAULT_VELOCITY_UNITS;
            case ACCELERATION:
                return DEFAULT_ACCELERATION_UNITS;
            case AREA:
                return DEFAULT_AREA_UNITS;
            case AMOUNT:
                return DEFAULT_AMOUNT_UNITS;
            case FLOW_RATE:
                return DEFAULT_FLOW_RATE_UNITS;
            case ANGLE:
                return DEFAULT_ANGLE_UNITS;
            case ROTATION_SPEED:
                return DEFAULT_ROTATION_SPEED_UNITS;
            // Reached by any UnitType constant not listed above, which gets no default and returns
            // null just as NONE does.
            default:
                return null;
        }
    }
}
