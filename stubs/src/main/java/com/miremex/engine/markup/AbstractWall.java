// Stand-in for the simulation runtime's AbstractWall: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public abstract class AbstractWall extends AbstractMarkup {
}
