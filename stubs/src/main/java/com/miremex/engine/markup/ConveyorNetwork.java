// Stand-in for the simulation runtime's ConveyorNetwork: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class ConveyorNetwork extends AbstractNetwork {
}
