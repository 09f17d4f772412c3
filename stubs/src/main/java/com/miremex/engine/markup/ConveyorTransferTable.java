// Stand-in for the simulation runtime's ConveyorTransferTable: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class ConveyorTransferTable extends AbstractMarkup implements INode {
}
