// Stand-in for the simulation runtime's ConveyorTurntable: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class ConveyorTurntable extends AbstractMarkup implements INode {
}
