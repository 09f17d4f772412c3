// Stand-in for the simulation runtime's ShapeProgressBar: the supertypes and members this plug-in uses.
package com.miremex.engine.presentation;

public class ShapeProgressBar extends ShapeControl {
}
