/*
 * Keeps x and y as doubles and refreshes the inherited int fields after each change by flooring
 * with a tiny tolerance, so 2.9999999999 still gives 3; the int setters, translations and scaling
 * all route into setPreciseLocation.
 */
package org.eclipse.draw2d.geometry;

/**
 * Stand-in for draw2d's PrecisionPoint (not served by Maven Central): a point that keeps double
 * coordinates; the public int fields hold their rounded values.
 */
public class PrecisionPoint extends Point {

	private static final long serialVersionUID = 1L;

	private double preciseX;
	private double preciseY;

	public PrecisionPoint() {
	}

	public PrecisionPoint(double x, double y) {
		setPreciseLocation(x, y);
	}

	public PrecisionPoint(Point p) {
		this(p.preciseX(), p.preciseY());
	}

	static int toInt(double d) {
		return (int) Math.floor(d + 0.000000001);
	}

	private PrecisionPoint updateInts() {
		x = toInt(preciseX);
		y = toInt(preciseY);
		return this;
	}

	@Override
	public double preciseX() {
		return preciseX;
	}

	@Override
	public double preciseY() {
		return preciseY;
	}

	public PrecisionPoint setPreciseX(double x) {
		preciseX = x;
		return updateInts();
	}

	public PrecisionPoint setPreciseY(double y) {
		preciseY = y;
		return updateInts();
	}

	public PrecisionPoint setPreciseLocation(double x, double y) {
		preciseX = x;
		preciseY = y;
		return updateInts();
	}

	public PrecisionPoint setPreciseLocation(PrecisionPoint p) {
		return setPreciseLocation(p.preciseX(), p.preciseY());
	}

	@Override
	public Point setX(int x) {
		return setPreciseX(x);
	}

	@Override
	public Point setY(int y) {
		return setPreciseY(y);
	}

	@Override
	public Point setLocation(int x, int y) {
		return setPreciseLocation(x, y);
	}

	@Override
	public Point setLocation(Point p) {
		return setPreciseLocation(p.preciseX(), p.preciseY());
	}

	@Override
	public Point getCopy() {
		return new PrecisionPoint(preciseX, preciseY);
	}

	@Override
	public Point translate(int dx, int dy) {
		return translate((double) dx, (double) dy);
	}

	@Override
	public Point translate(double dx, double dy) {
		return setPreciseLocation(preciseX + dx, preciseY + dy);
	}

	@Override
	public Point translate(Point p) {
		return translate(p.preciseX(), p.preciseY());
	}

	@Override
	public Point translate(Dimension d) {
		return translate(d.preciseWidth(), d.preciseHeight());
	}

	@Override
	public Point scale(double xFactor, double yFactor) {
		return setPreciseLocation(preciseX * xFactor, preciseY * yFactor);
	}

	@Override
	public Dimension getDifference(Point p) {
		return new PrecisionDimension(preciseX - p.preciseX(), preciseY - p.preciseY());
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof PrecisionPoint) {
			return ((PrecisionPoint) o).preciseX == preciseX && ((PrecisionPoint) o).preciseY == preciseY;
		}
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return Double.hashCode(preciseX) * 31 + Double.hashCode(preciseY);
	}

	@Override
	public String toString() {
		return "Point(" + preciseX + ", " + preciseY + ")";
	}
}
