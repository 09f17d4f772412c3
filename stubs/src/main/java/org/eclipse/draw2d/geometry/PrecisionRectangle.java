/*
 * Holds position and size as doubles and takes the int box from its floored edges, so width is
 * toInt(x + width) - toInt(x): x 0.5 and width 1 give x 0 and width 1. Moves, resizes and unions
 * all go through set.
 */
package org.eclipse.draw2d.geometry;

/**
 * Stand-in for draw2d's PrecisionRectangle (not served by Maven Central): a box that keeps double
 * values; the public int fields hold their rounded values.
 */
public class PrecisionRectangle extends Rectangle {

	private static final long serialVersionUID = 1L;

	private double preciseX;
	private double preciseY;
	private double preciseWidth;
	private double preciseHeight;

	public PrecisionRectangle() {
	}

	public PrecisionRectangle(double x, double y, double width, double height) {
		set(x, y, width, height);
	}

	public PrecisionRectangle(Rectangle r) {
		this(r.preciseX(), r.preciseY(), r.preciseWidth(), r.preciseHeight());
	}

	@Override
	void set(double x, double y, double width, double height) {
		preciseX = x;
		preciseY = y;
		preciseWidth = width;
		preciseHeight = height;
		this.x = PrecisionPoint.toInt(x);
		this.y = PrecisionPoint.toInt(y);
		this.width = PrecisionPoint.toInt(x + width) - this.x;
		this.height = PrecisionPoint.toInt(y + height) - this.y;
	}

	@Override
	public double preciseX() {
		return preciseX;
	}

	@Override
	public double preciseY() {
		return preciseY;
	}

	@Override
	public double preciseWidth() {
		return preciseWidth;
	}

	@Override
	public double preciseHeight() {
		return preciseHeight;
	}

	@Override
	public Rectangle getCopy() {
		return getPreciseCopy();
	}

	public PrecisionRectangle getPreciseCopy() {
		return new PrecisionRectangle(this);
	}

	@Override
	public Rectangle setLocation(Point p) {
		set(p.preciseX(), p.preciseY(), preciseWidth, preciseHeight);
		return this;
	}

	@Override
	public Rectangle setSize(Dimension d) {
		set(preciseX, preciseY, d.preciseWidth(), d.preciseHeight());
		return this;
	}

	@Override
	public Rectangle translate(Point p) {
		set(preciseX + p.preciseX(), preciseY + p.preciseY(), preciseWidth, preciseHeight);
		return this;
	}

	/** Grows this box to take in the point p (a point has no size here). */
	@Override
	public Rectangle union(Point p) {
		double x1 = Math.min(preciseX, p.preciseX()), y1 = Math.min(preciseY, p.preciseY());
		double x2 = Math.max(preciseX + preciseWidth, p.preciseX()), y2 = Math.max(preciseY + preciseHeight, p.preciseY());
		set(x1, y1, x2 - x1, y2 - y1);
		return this;
	}

	/** True when p lies inside or on the edge. */
	@Override
	public boolean contains(Point p) {
		double px = p.preciseX(), py = p.preciseY();
		return px >= preciseX && py >= preciseY && px <= preciseX + preciseWidth && py <= preciseY + preciseHeight;
	}
}
