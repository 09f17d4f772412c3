// Stand-in for the simulation runtime's ShapeMultiplePoints: the supertypes and members this plug-in uses.
package com.miremex.engine.presentation;

public abstract class ShapeMultiplePoints extends Shape {
}
