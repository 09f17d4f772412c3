// Stand-in for the simulation runtime's EventRate: the supertypes and members this plug-in uses.
package com.miremex.engine;

public abstract class EventRate extends Event {
}
