// Stand-in for the simulation runtime's ShapeCheckBox: the supertypes and members this plug-in uses.
package com.miremex.engine.presentation;

public class ShapeCheckBox extends ShapeControl {
}
