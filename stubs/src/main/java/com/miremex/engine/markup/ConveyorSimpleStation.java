// Stand-in for the simulation runtime's ConveyorSimpleStation: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class ConveyorSimpleStation extends AbstractMarkup {
}
