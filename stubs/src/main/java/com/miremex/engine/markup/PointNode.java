// Stand-in for the simulation runtime's PointNode: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class PointNode extends Node {
}
