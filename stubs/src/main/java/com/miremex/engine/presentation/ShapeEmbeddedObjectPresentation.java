// Stand-in for the simulation runtime's ShapeEmbeddedObjectPresentation: the supertypes and members this plug-in uses.
package com.miremex.engine.presentation;

public class ShapeEmbeddedObjectPresentation extends Shape {
}
