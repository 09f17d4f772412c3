// Stand-in for the simulation runtime's Wall: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class Wall extends AbstractWall {
}
