/*
 * Finds where two lines, each given as a point plus a direction, cross by using the 2D cross
 * product.
 */
package org.eclipse.draw2d.geometry;

/**
 * Stand-in for draw2d's Straight (not served by Maven Central): an infinite line through a point
 * along a direction, with the intersection this plug-in calls.
 */
public class Straight {

	public Vector position;
	public Vector direction;

	public Straight(Vector position, Vector direction) {
		this.position = position;
		this.direction = direction;
	}

	/** The line through p1 and p2. */
	public Straight(PrecisionPoint p1, PrecisionPoint p2) {
		this(new Vector(p1.preciseX(), p1.preciseY()), new Vector(p1, p2));
	}

	/** The point where the two lines cross, or null when they are parallel. */
	public Vector getIntersection(Straight other) {
		double denominator = direction.getCrossProduct(other.direction);
		if (denominator == 0) {
			return null;
		}
		Vector between = new Vector(other.position.x - position.x, other.position.y - position.y);
		double t = between.getCrossProduct(other.direction) / denominator;
		return new Vector(position.x + t * direction.x, position.y + t * direction.y);
	}
}
