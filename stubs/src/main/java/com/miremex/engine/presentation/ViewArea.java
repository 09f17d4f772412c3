// Stand-in for the simulation runtime's ViewArea: the supertypes and members this plug-in uses.
package com.miremex.engine.presentation;

public class ViewArea extends Shape {
}
