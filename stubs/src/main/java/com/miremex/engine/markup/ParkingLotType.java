// Stand-in for the simulation runtime's ParkingLotType: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public enum ParkingLotType {
	PARKING_LOT_PARALLEL, PARKING_LOT_PERPENDICULAR
}
