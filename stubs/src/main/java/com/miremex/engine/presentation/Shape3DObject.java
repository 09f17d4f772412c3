// Stand-in for the simulation runtime's Shape3DObject: the supertypes and members this plug-in uses.
package com.miremex.engine.presentation;

public class Shape3DObject extends Shape {
}
