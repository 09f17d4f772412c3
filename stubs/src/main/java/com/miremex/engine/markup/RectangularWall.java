// Stand-in for the simulation runtime's RectangularWall: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class RectangularWall extends AbstractWall {
}
