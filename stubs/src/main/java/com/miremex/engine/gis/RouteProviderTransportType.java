// Stand-in for the simulation runtime's RouteProviderTransportType: the supertypes and members this plug-in uses.
package com.miremex.engine.gis;

public enum RouteProviderTransportType {
	CAR, RAIL, BIKE, FOOT
}
