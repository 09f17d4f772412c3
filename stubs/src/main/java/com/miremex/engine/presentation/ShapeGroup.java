// Stand-in for the simulation runtime's ShapeGroup: the supertypes and members this plug-in uses.
package com.miremex.engine.presentation;

public class ShapeGroup extends Shape {
}
