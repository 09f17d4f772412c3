/*
 * Sets up a unit converter for the process-modeling library by passing the library's package name
 * to the base class and then registering a fixed table of default parameter entries. Each entry
 * names a block, a parameter, a flag, a unit type with its unit, and two default strings.
 * Registration happens only in the constructor, so each new instance fills its own table once,
 * right after the base class is constructed.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.units.LengthUnits;
import com.miremex.objectmodel.elements.units.RateUnits;
import com.miremex.objectmodel.elements.units.SpeedUnits;
import com.miremex.objectmodel.elements.units.TimeUnits;
import com.miremex.objectmodel.elements.units.UnitType;

public class ProcessModelingLibrary extends EmbeddedUnitConverter {

	/**
	 * Java requires the super call first, so the base converter exists before registerDefaults
	 * adds entries to it.
	 */
	public ProcessModelingLibrary() {
		super("com.miremex.libraries.processmodeling");
		registerDefaults();
	}

	/**
	 * Every entry pairs its unit type with the unit of the same kind: TIME with SECOND, LENGTH
	 * with METER, VELOCITY with MPS and RATE with PER_SECOND; the two default strings match in
	 * every entry except the three Conveyor ones.
	 */
	private void registerDefaults() {
		// assembler
		addParameter("Assembler", "delayTime", false, UnitType.TIME, TimeUnits.SECOND, "triangular( 0.5, 1, 1.5 )", "triangular( 0.5, 1, 1.5 )");

		// conveyor
		addParameter("Conveyor", "length", true, UnitType.LENGTH, LengthUnits.METER, "100", "10");
		// Conveyor's second default string is ten times smaller than its first here and for length
		// and entityLength: "100" against "10", and "10" against "1".
		addParameter("Conveyor", "speed", true, UnitType.VELOCITY, SpeedUnits.MPS, "10", "1");
		addParameter("Conveyor", "entityLength", false, UnitType.LENGTH, LengthUnits.METER, "10", "1");

		// delay
		addParameter("Delay", "delayTime", false, UnitType.TIME, TimeUnits.SECOND, "triangular( 0.5, 1, 1.5 )", "triangular( 0.5, 1, 1.5 )");

		// match
		addParameter("Match", "timeout1", false, UnitType.TIME, TimeUnits.SECOND, "100", "100");
		// Each timeout gets its own entry, so a block with two timeouts registers two separate
		// parameters.
		addParameter("Match", "timeout2", false, UnitType.TIME, TimeUnits.SECOND, "100", "100");

		// moveto
		addParameter("MoveTo", "speed", false, UnitType.VELOCITY, SpeedUnits.MPS, "10", "10");
		addParameter("MoveTo", "tripTime", false, UnitType.TIME, TimeUnits.SECOND, "triangular( 0.5, 1, 1.5 )", "triangular( 0.5, 1, 1.5 )");

		// queue
		addParameter("Queue", "timeout", false, UnitType.TIME, TimeUnits.SECOND, "100", "100");

		// rackpick
		addParameter("RackPick", "delayTime", false, UnitType.TIME, TimeUnits.SECOND, "triangular( 0.5, 1, 1.5 )", "triangular( 0.5, 1, 1.5 )");
		addParameter("RackPick", "dropTimePerLevel", false, UnitType.TIME, TimeUnits.SECOND, "10", "10");

		// rackstore
		addParameter("RackStore", "elevationTimePerLevel", false, UnitType.TIME, TimeUnits.SECOND, "10", "10");
		addParameter("RackStore", "delayTime", false, UnitType.TIME, TimeUnits.SECOND, "triangular( 0.5, 1, 1.5 )", "triangular( 0.5, 1, 1.5 )");

		// resourcepool
		addParameter("ResourcePool", "speed", true, UnitType.VELOCITY, SpeedUnits.MPS, "10", "10");
		// Defaults such as "uniform( 0, 1000 )" are passed as expression text, not computed
		// values.
		addParameter("ResourcePool", "initialTimeToFailure", false, UnitType.TIME, TimeUnits.SECOND, "uniform( 0, 1000 )", "uniform( 0, 1000 )");
		addParameter("ResourcePool", "timeBetweenFailures", false, UnitType.TIME, TimeUnits.SECOND, "triangularAV( 1000, 0.1 )", "triangularAV( 1000, 0.1 )");
		addParameter("ResourcePool", "repairTime", false, UnitType.TIME, TimeUnits.SECOND, "triangularAV( 10, 0.1 )", "triangularAV( 10, 0.1 )");
		addParameter("ResourcePool", "initialTimeToMaintenance", false, UnitType.TIME, TimeUnits.SECOND, "uniform( 0, 1000 )", "uniform( 0, 1000 )");
		addParameter("ResourcePool", "timeBetweenMaintenances", false, UnitType.TIME, TimeUnits.SECOND, "triangularAV( 1000, 0.1 )", "triangularAV( 1000, 0.1 )");
		addParameter("ResourcePool", "maintenanceTime", false, UnitType.TIME, TimeUnits.SECOND, "triangular(10, 20, 30)", "triangular(10, 20, 30)");

		// resourcetask
		addParameter("ResourceTask", "initialOccurrenceTime", false, UnitType.TIME, TimeUnits.SECOND, "uniform( 0, 1000 )", "uniform( 0, 1000 )");
		addParameter("ResourceTask", "timeBetweenTasks", false, UnitType.TIME, TimeUnits.SECOND, "triangularAV( 1000, 0.1 )", "triangularAV( 1000, 0.1 )");
		addParameter("ResourceTask", "taskDuration", false, UnitType.TIME, TimeUnits.SECOND, "triangular(10, 20, 30)", "triangular(10, 20, 30)");

		// seize
		addParameter("Seize", "timeout", false, UnitType.TIME, TimeUnits.SECOND, "100", "100");

		// service
		addParameter("Service", "delayTime", false, UnitType.TIME, TimeUnits.SECOND, "triangular( 0.5, 1, 1.5 )", "triangular( 0.5, 1, 1.5 )");
		addParameter("Service", "timeout", false, UnitType.TIME, TimeUnits.SECOND, "100", "100");

		// source
		addParameter("Source", "rate", true, UnitType.RATE, RateUnits.PER_SECOND, "1", "1");
		// Source registers arrival timing in two ways: interarrivalTime as a TIME parameter, and
		// rate and rateExpression as RATE parameters.
		addParameter("Source", "interarrivalTime", false, UnitType.TIME, TimeUnits.SECOND, "exponential( 1 )", "exponential( 1 )");
		// Unlike the numeric defaults, this default is the name "baseRate" rather than a number.
		addParameter("Source", "rateExpression", false, UnitType.RATE, RateUnits.PER_SECOND, "baseRate", "baseRate");
		addParameter("Source", "speed", false, UnitType.VELOCITY, SpeedUnits.MPS, "10", "10");
		// The third argument is true for only five entries: Conveyor length and speed,
		// ResourcePool speed, and Source rate and startTime.
		addParameter("Source", "startTime", true, UnitType.TIME, TimeUnits.SECOND, "", "");

		// wait
		addParameter("Wait", "timeout", false, UnitType.TIME, TimeUnits.SECOND, "100", "100");
	}
}
