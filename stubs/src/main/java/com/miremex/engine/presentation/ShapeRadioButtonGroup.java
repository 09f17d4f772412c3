// Stand-in for the simulation runtime's ShapeRadioButtonGroup: the supertypes and members this plug-in uses.
package com.miremex.engine.presentation;

public class ShapeRadioButtonGroup extends ShapeControl {
}
