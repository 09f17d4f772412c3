// Stand-in for the simulation runtime's RoadDrivingDirection: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public enum RoadDrivingDirection {
	ROAD_RIGHT_HAND, ROAD_LEFT_HAND
}
