// Stand-in for the simulation runtime's ShapePolyLine: the supertypes and members this plug-in uses.
package com.miremex.engine.presentation;

public class ShapePolyLine extends ShapeMultiplePoints {
}
