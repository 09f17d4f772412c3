/*
 * Keeps an int box whose moves, resizes, transposes and unions read the current values through the
 * precise getters and write through set. A subclass that overrides those methods therefore changes
 * the storage without changing this code.
 */
package org.eclipse.draw2d.geometry;

import java.io.Serializable;

/**
 * Stand-in for draw2d's Rectangle (not served by Maven Central): an integer box with the members
 * this plug-in calls. Comparisons go through the precise getters, so PrecisionRectangle only changes
 * how values are stored.
 */
public class Rectangle implements Cloneable, Serializable {

	private static final long serialVersionUID = 1L;

	public int x;
	public int y;
	public int width;
	public int height;

	public Rectangle() {
	}

	public Rectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Rectangle(Rectangle r) {
		this(r.x, r.y, r.width, r.height);
	}

	public double preciseX() {
		return x;
	}

	public double preciseY() {
		return y;
	}

	public double preciseWidth() {
		return width;
	}

	public double preciseHeight() {
		return height;
	}

	/** The one place where values are stored; PrecisionRectangle keeps them as doubles. */
	void set(double x, double y, double width, double height) {
		this.x = (int) x;
		this.y = (int) y;
		this.width = (int) width;
		this.height = (int) height;
	}

	public int right() {
		return x + width;
	}

	public int bottom() {
		return y + height;
	}

	public boolean isEmpty() {
		return preciseWidth() <= 0 || preciseHeight() <= 0;
	}

	public Rectangle getCopy() {
		return new Rectangle(this);
	}

	public Rectangle setLocation(Point p) {
		set(p.x, p.y, preciseWidth(), preciseHeight());
		return this;
	}

	public Rectangle setSize(Dimension d) {
		set(preciseX(), preciseY(), d.width, d.height);
		return this;
	}

	public Rectangle resize(int dw, int dh) {
		set(preciseX(), preciseY(), preciseWidth() + dw, preciseHeight() + dh);
		return this;
	}

	public Rectangle translate(int dx, int dy) {
		set(preciseX() + dx, preciseY() + dy, preciseWidth(), preciseHeight());
		return this;
	}

	public Rectangle translate(Point p) {
		return translate(p.x, p.y);
	}

	public Rectangle transpose() {
		set(preciseY(), preciseX(), preciseHeight(), preciseWidth());
		return this;
	}

	/** Grows this box to take in the pixel at (px, py). */
	public Rectangle union(int px, int py) {
		// For example, union(5, 5) on the box (0, 0, 2, 2) gives (0, 0, 6, 6), because the far
		// edge of the added pixel is at 6.
		double x1 = Math.min(preciseX(), px), y1 = Math.min(preciseY(), py);
		double x2 = Math.max(preciseX() + preciseWidth(), px + 1), y2 = Math.max(preciseY() + preciseHeight(), py + 1);
		set(x1, y1, x2 - x1, y2 - y1);
		return this;
	}

	public Rectangle union(Point p) {
		return union(p.x, p.y);
	}

	/** True when p lies inside; the right and bottom edges are outside. */
	public boolean contains(Point p) {
		double px = p.preciseX(), py = p.preciseY();
		return px >= preciseX() && py >= preciseY() && px < preciseX() + preciseWidth() && py < preciseY() + preciseHeight();
	}

	public boolean contains(Rectangle r) {
		return r.preciseX() >= preciseX() && r.preciseY() >= preciseY()
				&& r.preciseX() + r.preciseWidth() <= preciseX() + preciseWidth()
				&& r.preciseY() + r.preciseHeight() <= preciseY() + preciseHeight();
	}

	/** True when the two boxes share an area, not just an edge. */
	public boolean intersects(Rectangle r) {
		return Math.max(preciseX(), r.preciseX()) < Math.min(preciseX() + preciseWidth(), r.preciseX() + r.preciseWidth())
				&& Math.max(preciseY(), r.preciseY()) < Math.min(preciseY() + preciseHeight(), r.preciseY() + r.preciseHeight());
	}

	@Override
	public String toString() {
		return "Rectangle(" + preciseX() + ", " + preciseY() + ", " + preciseWidth() + ", " + preciseHeight() + ")";
	}
}
