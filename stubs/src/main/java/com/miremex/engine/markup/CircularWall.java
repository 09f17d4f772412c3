// Stand-in for the simulation runtime's CircularWall: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class CircularWall extends AbstractWall {
}
