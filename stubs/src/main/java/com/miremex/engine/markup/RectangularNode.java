// Stand-in for the simulation runtime's RectangularNode: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class RectangularNode extends Node {
}
