// Stand-in for the simulation runtime's ShapeArc: the supertypes and members this plug-in uses.
package com.miremex.engine.presentation;

public class ShapeArc extends Shape {
}
