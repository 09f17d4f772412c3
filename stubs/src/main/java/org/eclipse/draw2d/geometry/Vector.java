/*
 * Helper methods return new vectors, while x and y stay public and mutable; equality and hashing
 * compare the exact double values.
 */
package org.eclipse.draw2d.geometry;

/**
 * Stand-in for draw2d's Vector (not served by Maven Central): a 2D double vector with the members
 * this plug-in calls.
 */
public class Vector {

	public double x;
	public double y;

	public Vector(double x, double y) {
		this.x = x;
		this.y = y;
	}

	/** The vector from start to end. */
	public Vector(Point start, Point end) {
		this(end.preciseX() - start.preciseX(), end.preciseY() - start.preciseY());
	}

	public double getLength() {
		return Math.hypot(x, y);
	}

	public double getDotProduct(Vector v) {
		return x * v.x + y * v.y;
	}

	/** The z part of the 3D cross product: positive when v turns counter-clockwise from this. */
	public double getCrossProduct(Vector v) {
		return x * v.y - y * v.x;
	}

	/** The unsigned angle between this vector and v, in degrees (0..180). */
	public double getAngle(Vector v) {
		double cos = getDotProduct(v) / (getLength() * v.getLength());
		return Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos))));
	}

	/** This vector turned by 90 degrees: (-y, x). */
	public Vector getOrthogonalComplement() {
		return new Vector(-y, x);
	}

	public Vector getAdded(Vector v) {
		return new Vector(x + v.x, y + v.y);
	}

	public Vector getMultiplied(double factor) {
		return new Vector(x * factor, y * factor);
	}

	public Vector getDivided(double divisor) {
		return new Vector(x / divisor, y / divisor);
	}

	public PrecisionPoint toPoint() {
		return new PrecisionPoint(x, y);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Vector && ((Vector) o).x == x && ((Vector) o).y == y;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(x) * 31 + Double.hashCode(y);
	}

	@Override
	public String toString() {
		return "Vector(" + x + ", " + y + ")";
	}
}
