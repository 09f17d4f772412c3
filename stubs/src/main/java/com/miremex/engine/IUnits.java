// Stand-in for the simulation runtime's IUnits: the supertypes and members this plug-in uses.
package com.miremex.engine;

public interface IUnits<T extends IUnits<T>> {
	/**
	 * Number of the given units in one of these units, e.g. KILOMETER.modifier(METER) is 1000.
	 */
	double modifier(T units);

	/**
	 * Converts a value measured in these units to the given units.
	 */
	default double convertTo(double value, T units) {
		return value * modifier(units);
	}
}
