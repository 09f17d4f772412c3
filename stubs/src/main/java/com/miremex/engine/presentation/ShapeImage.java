// Stand-in for the simulation runtime's ShapeImage: the supertypes and members this plug-in uses.
package com.miremex.engine.presentation;

public class ShapeImage extends Shape {
}
