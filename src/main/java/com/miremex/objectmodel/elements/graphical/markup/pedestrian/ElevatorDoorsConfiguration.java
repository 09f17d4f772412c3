/*
 * Two plain constants; FRONT has ordinal 0 and FRONT_REAR ordinal 1.
 */
package com.miremex.objectmodel.elements.graphical.markup.pedestrian;

/**
 * Doors of an elevator cabin: at the front only, or at the front and the rear.
 */
public enum ElevatorDoorsConfiguration {
	FRONT, FRONT_REAR
}
