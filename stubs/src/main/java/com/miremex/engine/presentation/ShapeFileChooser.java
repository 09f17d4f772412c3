// Stand-in for the simulation runtime's ShapeFileChooser: the supertypes and members this plug-in uses.
package com.miremex.engine.presentation;

public class ShapeFileChooser extends ShapeControl {
}
