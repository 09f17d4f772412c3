// Stand-in for the simulation runtime's ShapeCAD: the supertypes and members this plug-in uses.
package com.miremex.engine.presentation;

public class ShapeCAD extends Shape {
}
