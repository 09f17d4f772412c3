// Stand-in for the simulation runtime's BusStop: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class BusStop extends AbstractMarkup {
}
