// Stand-in for the simulation runtime's ShapeText: the supertypes and members this plug-in uses.
package com.miremex.engine.presentation;

public class ShapeText extends Shape {
}
