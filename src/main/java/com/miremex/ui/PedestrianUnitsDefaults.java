/*
 * Fills an EmbeddedUnitConverter, during construction, with default entries for pedestrian blocks.
 * Each entry is keyed by block and parameter name and carries a flag, a unit type, a unit and two
 * code strings. The second string states the first in the listed unit without unit calls. Only the
 * PedSource rate entry passes true for the flag.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.units.RateUnits;
import com.miremex.objectmodel.elements.units.TimeUnits;
import com.miremex.objectmodel.elements.units.UnitType;

public class PedestrianUnitsDefaults extends EmbeddedUnitConverter {
    public PedestrianUnitsDefaults() {
        super("com.miremex.libraries.pedestrian"); //NON-NLS
        registerDefaults();
    }

    private void registerDefaults() {
        // PedEnter
        addParameter("PedEnter", "groupingTimeout", false, UnitType.TIME, TimeUnits.SECOND, "exponential(300 / hour())", "exponential(12)"); //NON-NLS
        // Multiplying by second() in seconds leaves the bare 2.
        addParameter("PedEnter", "groupingTimeGap", false, UnitType.TIME, TimeUnits.SECOND, "2 * second()", "2"); //NON-NLS

        // PedGroupAssemble
        addParameter("PedGroupAssemble", "groupingTimeout", false, UnitType.TIME, TimeUnits.SECOND, "exponential(300 / hour())", "exponential(12)"); //NON-NLS
        addParameter("PedGroupAssemble", "groupingTimeGap", false, UnitType.TIME, TimeUnits.SECOND, "2 * second()", "2"); //NON-NLS

        // PedService
        addParameter("PedService", "delayTime", false, UnitType.TIME, TimeUnits.SECOND, "uniform(2.0, 3.0) * second()", "uniform(2.0, 3.0)"); //NON-NLS
        // With no unit call, both forms are the same 0.0.
        addParameter("PedService", "recoveryDelay", false, UnitType.TIME, TimeUnits.SECOND, "0.0", "0.0"); //NON-NLS

        // PedSource
        addParameter("PedSource", "rate", true, UnitType.RATE, RateUnits.PER_HOUR, "1000 / hour()", "1000"); //NON-NLS
        // 1000 / hour() is 1000/3600 = 1/3.6 per second, so the inverted 3.6 appears inside
        // exponential.
        addParameter("PedSource", "interarrivalTime", false, UnitType.TIME, TimeUnits.SECOND, "exponential(1000 / hour())", "exponential(3.6)"); //NON-NLS
        // In the same way, 3 / second() becomes 1.0 / 3.
        addParameter("PedSource", "groupMemberInterarrivalTime", false, UnitType.TIME, TimeUnits.SECOND, "exponential(3 / second())", "exponential(1.0 / 3)"); //NON-NLS

        // PedWait
        addParameter("PedWait", "delayTimeout", false, UnitType.TIME, TimeUnits.SECOND, "uniform(0.5 * second(), 1.0 * second())", "uniform(0.5, 1.0)"); //NON-NLS
    }
}
