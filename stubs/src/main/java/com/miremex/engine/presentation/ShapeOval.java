// Stand-in for the simulation runtime's ShapeOval: the supertypes and members this plug-in uses.
package com.miremex.engine.presentation;

public class ShapeOval extends Shape {
}
