package org.eclipse.draw2d.geometry;

import java.io.Serializable;

/**
 * Stand-in for draw2d's Dimension (not served by Maven Central): an integer width and height with
 * the members this plug-in calls.
 */
public class Dimension implements Cloneable, Serializable {

	private static final long serialVersionUID = 1L;

	public int width;
	public int height;

	public Dimension() {
	}

	public Dimension(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public double preciseWidth() {
		return width;
	}

	public double preciseHeight() {
		return height;
	}

	public Dimension scale(double factor) {
		width = (int) Math.floor(width * factor);
		height = (int) Math.floor(height * factor);
		return this;
	}

	public Dimension negate() {
		width = -width;
		height = -height;
		return this;
	}

	public Dimension getCopy() {
		return new Dimension(width, height);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Dimension && ((Dimension) o).width == width && ((Dimension) o).height == height;
	}

	@Override
	public int hashCode() {
		return (width * height) ^ (width + height);
	}

	@Override
	public String toString() {
		return "Dimension(" + width + ", " + height + ")";
	}
}
