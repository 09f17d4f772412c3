// Stand-in for the simulation runtime's ShapeRectangle: the supertypes and members this plug-in uses.
package com.miremex.engine.presentation;

public class ShapeRectangle extends Shape {
}
