// Stand-in for the simulation runtime's ScheduleWithUnits: the supertypes and members this plug-in uses.
package com.miremex.engine;

public class ScheduleWithUnits<V> extends Schedule<V> {
}
