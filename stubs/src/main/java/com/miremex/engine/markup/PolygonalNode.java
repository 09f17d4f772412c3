// Stand-in for the simulation runtime's PolygonalNode: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class PolygonalNode extends Node {
}
