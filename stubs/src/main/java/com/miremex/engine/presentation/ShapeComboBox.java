// Stand-in for the simulation runtime's ShapeComboBox: the supertypes and members this plug-in uses.
package com.miremex.engine.presentation;

public class ShapeComboBox extends ShapeControl {
}
