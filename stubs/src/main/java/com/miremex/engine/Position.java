// Stand-in for the simulation runtime's Position: the supertypes and members this plug-in uses.
package com.miremex.engine;

/**
 * A point with a rotation, in degrees.
 */
public class Position extends Point {
	public double rotation;

	public Position() {
	}

	public Position(Point point) {
		super(point.x, point.y);
	}

	public double getRotation() {
		return rotation;
	}
}
