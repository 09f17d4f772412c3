// Stand-in for the simulation runtime's Light3D: the supertypes and members this plug-in uses.
package com.miremex.engine.presentation;

public class Light3D extends Shape {
}
