package org.eclipse.draw2d.geometry;

import java.io.Serializable;

/**
 * Stand-in for draw2d's Point (not served by Maven Central): an integer point with the members
 * this plug-in calls.
 */
public class Point implements Cloneable, Serializable, Translatable {

	private static final long serialVersionUID = 1L;

	/** A shared scratch point; its value holds only until the next user sets it. */
	public static final Point SINGLETON = new Point();

	public int x;
	public int y;

	public Point() {
	}

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public Point(double x, double y) {
		this((int) x, (int) y);
	}

	public Point(Point p) {
		this(p.x, p.y);
	}

	public double preciseX() {
		return x;
	}

	public double preciseY() {
		return y;
	}

	public Point setX(int x) {
		this.x = x;
		return this;
	}

	public Point setY(int y) {
		this.y = y;
		return this;
	}

	public Point setLocation(int x, int y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Point setLocation(Point p) {
		return setLocation(p.x, p.y);
	}

	public Point getCopy() {
		return new Point(x, y);
	}

	public Point translate(int dx, int dy) {
		x += dx;
		y += dy;
		return this;
	}

	public Point translate(double dx, double dy) {
		return translate((int) dx, (int) dy);
	}

	public Point translate(Point p) {
		return translate(p.x, p.y);
	}

	public Point translate(Dimension d) {
		return translate(d.width, d.height);
	}

	public Point getTranslated(Point p) {
		return getCopy().translate(p);
	}

	public Point scale(double factor) {
		return scale(factor, factor);
	}

	public Point scale(double xFactor, double yFactor) {
		x = (int) Math.floor(x * xFactor);
		y = (int) Math.floor(y * yFactor);
		return this;
	}

	/** The vector from p to this point, as a size. */
	public Dimension getDifference(Point p) {
		return new Dimension(x - p.x, y - p.y);
	}

	public double getDistance(Point p) {
		return Math.hypot(p.preciseX() - preciseX(), p.preciseY() - preciseY());
	}

	@Override
	public void performScale(double factor) {
		scale(factor);
	}

	@Override
	public void performTranslate(int dx, int dy) {
		translate(dx, dy);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Point && ((Point) o).x == x && ((Point) o).y == y;
	}

	@Override
	public int hashCode() {
		return (x * y) ^ (x + y);
	}

	@Override
	public String toString() {
		return "Point(" + x + ", " + y + ")";
	}
}
