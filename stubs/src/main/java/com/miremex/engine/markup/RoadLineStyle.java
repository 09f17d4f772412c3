// Stand-in for the simulation runtime's RoadLineStyle: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public enum RoadLineStyle {
	ROAD_LINE_SINGLE, ROAD_LINE_SINGLE_DASHED, ROAD_LINE_DOUBLE, ROAD_LINE_DOUBLE_DASHED
}
