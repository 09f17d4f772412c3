// Stand-in for the simulation runtime's EventTimeout: the supertypes and members this plug-in uses.
package com.miremex.engine;

public abstract class EventTimeout extends Event {
}
