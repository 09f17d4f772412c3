// Stand-in for the simulation runtime's ShapeSlider: the supertypes and members this plug-in uses.
package com.miremex.engine.presentation;

public class ShapeSlider extends ShapeControl {
}
