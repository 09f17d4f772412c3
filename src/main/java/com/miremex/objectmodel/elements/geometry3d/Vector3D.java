/*
 * Mutable vector contract with three double coordinates that can be read and written one at a time
 * or together, lengths derived from them, export into arrays, and copies through the default copy
 * method.
 */
package com.miremex.objectmodel.elements.geometry3d;

import com.miremex.util.ICopiable;

import java.io.Serializable;

/**
 * Basic 3D vector class.
 * Attributes supported: x, y, z.
 */
public interface Vector3D extends ICopiable<Vector3D>, Serializable, Cloneable {

	double getX();

	double getY();

	double getZ();

	/**
	 * Redeclared without a default; Vector3DImpl hashes the three coordinates so that the hash
	 * matches its coordinate-by-coordinate equals.
	 */
	@Override
	int hashCode();

	/**
	 * length is the square root of lengthSquared, so lengthSquared skips the root for comparisons.
	 */
	double length();

	double lengthSquared();

	/**
	 * Writes [x, y, z] of this point into the given array
	 *
	 * @param res array of at least size 3 to fill
	 */
	void toArray(double[] res);

	/**
	 * Writes x, y, z into res at offset, offset + 1 and offset + 2.
	 */
	void toArray(double[] res, int offset);

	/**
	 * Sets new X coordinate of this point
	 *
	 * @param x value x
	 */
	void setX(double x);

	/**
	 * Sets new Y coordinate of this point
	 *
	 * @param y value y
	 */
	void setY(double y);

	/**
	 * Sets new Z coordinate of this point
	 *
	 * @param z value z
	 */
	void setZ(double z);

	/**
	 * Copies the coordinates of anotherVector into this vector; Vector3DImpl does this through
	 * set(x, y, z), so later changes to anotherVector are not shared.
	 */
	void set(Vector3D anotherVector);

	/**
	 * Sets new x, y, z- coordinates
	 *
	 * @param x value x
	 * @param y value y
	 * @param z value z
	 */
	void set(double x, double y, double z);

	/**
	 * @deprecated always returns Vector3DImpl
	 */
	@Deprecated
	default Vector3D copy() {
		// The copy is a Vector3DImpl whatever the runtime class of this vector.
		return new Vector3DImpl(this);
	}
}
