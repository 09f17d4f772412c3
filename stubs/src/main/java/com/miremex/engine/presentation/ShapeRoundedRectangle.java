// Stand-in for the simulation runtime's ShapeRoundedRectangle: the supertypes and members this plug-in uses.
package com.miremex.engine.presentation;

public class ShapeRoundedRectangle extends Shape {
}
