// Stand-in for the simulation runtime's EventCondition: the supertypes and members this plug-in uses.
package com.miremex.engine;

public abstract class EventCondition extends Event {
}
