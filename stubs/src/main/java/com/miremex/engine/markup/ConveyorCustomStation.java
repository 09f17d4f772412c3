// Stand-in for the simulation runtime's ConveyorCustomStation: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class ConveyorCustomStation extends AbstractMarkup implements INode {
}
