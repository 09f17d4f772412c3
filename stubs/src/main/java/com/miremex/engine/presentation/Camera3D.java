// Stand-in for the simulation runtime's Camera3D: the supertypes and members this plug-in uses.
package com.miremex.engine.presentation;

public class Camera3D extends Shape {
}
