// Stand-in for the simulation runtime's ShapeTextField: the supertypes and members this plug-in uses.
package com.miremex.engine.presentation;

public class ShapeTextField extends ShapeControl {
}
