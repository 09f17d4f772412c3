// Stand-in for the simulation runtime's ConveyorPointNode: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class ConveyorPointNode extends AbstractMarkup implements INode {
}
