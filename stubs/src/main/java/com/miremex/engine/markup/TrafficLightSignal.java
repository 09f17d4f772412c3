// Stand-in for the simulation runtime's TrafficLightSignal: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public enum TrafficLightSignal {
	SIGNAL_GREEN, SIGNAL_YELLOW, SIGNAL_RED
}
