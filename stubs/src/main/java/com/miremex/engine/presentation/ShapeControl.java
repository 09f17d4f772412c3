// Stand-in for the simulation runtime's ShapeControl: the supertypes and members this plug-in uses.
package com.miremex.engine.presentation;

public abstract class ShapeControl extends Shape {
}
