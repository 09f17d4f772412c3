/*
 * Stores width and height as doubles and sets the inherited int fields to their floored values, so
 * every setter and in-place operation goes through setPreciseSize.
 */
package org.eclipse.draw2d.geometry;

/**
 * Stand-in for draw2d's PrecisionDimension (not served by Maven Central): a size that keeps double
 * values; the public int fields hold their rounded values.
 */
public class PrecisionDimension extends Dimension {

	private static final long serialVersionUID = 1L;

	private double preciseWidth;
	private double preciseHeight;

	public PrecisionDimension() {
	}

	public PrecisionDimension(double width, double height) {
		setPreciseSize(width, height);
	}

	@Override
	public double preciseWidth() {
		return preciseWidth;
	}

	@Override
	public double preciseHeight() {
		return preciseHeight;
	}

	public PrecisionDimension setPreciseWidth(double w) {
		return setPreciseSize(w, preciseHeight);
	}

	public PrecisionDimension setPreciseHeight(double h) {
		return setPreciseSize(preciseWidth, h);
	}

	public PrecisionDimension setPreciseSize(double w, double h) {
		preciseWidth = w;
		preciseHeight = h;
		width = PrecisionPoint.toInt(w);
		height = PrecisionPoint.toInt(h);
		return this;
	}

	@Override
	public Dimension scale(double factor) {
		return setPreciseSize(preciseWidth * factor, preciseHeight * factor);
	}

	@Override
	public Dimension negate() {
		return setPreciseSize(-preciseWidth, -preciseHeight);
	}

	@Override
	public Dimension getCopy() {
		return new PrecisionDimension(preciseWidth, preciseHeight);
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof PrecisionDimension) {
			return ((PrecisionDimension) o).preciseWidth == preciseWidth && ((PrecisionDimension) o).preciseHeight == preciseHeight;
		}
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return Double.hashCode(preciseWidth) * 31 + Double.hashCode(preciseHeight);
	}
}
