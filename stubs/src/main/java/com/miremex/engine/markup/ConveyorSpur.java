// Stand-in for the simulation runtime's ConveyorSpur: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class ConveyorSpur extends AbstractMarkup {
}
