// Stand-in for the simulation runtime's ShapeCanvas: the supertypes and members this plug-in uses.
package com.miremex.engine.presentation;

public class ShapeCanvas extends Shape {
}
