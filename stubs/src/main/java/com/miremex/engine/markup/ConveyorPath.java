// Stand-in for the simulation runtime's ConveyorPath: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class ConveyorPath extends AbstractMarkup implements IPath {
}
