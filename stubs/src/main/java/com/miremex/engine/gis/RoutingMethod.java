// Stand-in for the simulation runtime's RoutingMethod: the supertypes and members this plug-in uses.
package com.miremex.engine.gis;

public enum RoutingMethod {
	FASTEST, SHORTEST
}
