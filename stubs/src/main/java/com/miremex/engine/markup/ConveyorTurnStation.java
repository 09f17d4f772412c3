// Stand-in for the simulation runtime's ConveyorTurnStation: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class ConveyorTurnStation extends AbstractMarkup implements INode {
}
