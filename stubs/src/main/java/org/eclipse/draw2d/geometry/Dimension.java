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

	public Dimension(Dimension d) {
		this(d.width, d.height);
	}

	public double preciseWidth() {
		return width;
	}

	public double preciseHeight() {
		return height;
	}

	public Dimension setSize(int width, int height) {
		this.width = width;
		this.height = height;
		return this;
	}

	public Dimension setSize(Dimension d) {
		return setSize(d.width, d.height);
	}

	public Dimension getCopy() {
		return new Dimension(this);
	}

	public boolean isEmpty() {
		return width <= 0 || height <= 0;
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
