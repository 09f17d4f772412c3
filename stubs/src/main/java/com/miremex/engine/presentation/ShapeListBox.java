// Stand-in for the simulation runtime's ShapeListBox: the supertypes and members this plug-in uses.
package com.miremex.engine.presentation;

public class ShapeListBox extends ShapeControl {
}
