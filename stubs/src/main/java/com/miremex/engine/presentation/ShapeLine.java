// Stand-in for the simulation runtime's ShapeLine: the supertypes and members this plug-in uses.
package com.miremex.engine.presentation;

public class ShapeLine extends Shape {
}
