// Stand-in for the simulation runtime's ShapeCurve: the supertypes and members this plug-in uses.
package com.miremex.engine.presentation;

public class ShapeCurve extends ShapeMultiplePoints {
}
