/*
 * Holds static numeric helpers for the geometry3d classes, such as turning stored double
 * coordinates into whole ints, e.g. 2.9999999999 gives 3.
 */
package com.miremex.objectmodel.elements.geometry3d;

/**
 * Numeric helpers of the geometry3d classes.
 */
public final class GMath3D {

	private GMath3D() {
	}

	/**
	 * Rounds down to an int, treating a value a hair below a whole number (a floating-point
	 * error) as that number.
	 */
	public static int doubleToInteger(double d) {
		return (int) Math.floor(d + 0.000000001);
	}
}
