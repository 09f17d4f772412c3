// Stand-in for the simulation runtime's ShapeButton: the supertypes and members this plug-in uses.
package com.miremex.engine.presentation;

public class ShapeButton extends ShapeControl {
}
