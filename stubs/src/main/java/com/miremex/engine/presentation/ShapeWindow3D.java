// Stand-in for the simulation runtime's ShapeWindow3D: the supertypes and members this plug-in uses.
package com.miremex.engine.presentation;

public class ShapeWindow3D extends Shape {
}
