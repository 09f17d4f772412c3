/*
 * Its equals accepts any Vector3D, not just this class, and compares the coordinates one by one
 * with Double.compare. hashCode mixes the same three coordinates, so vectors that are equal also
 * hash alike. clone and the copy constructor make new instances from the getters.
 */
package com.miremex.objectmodel.elements.geometry3d;

/**
 * Plain 3D vector with double x, y, z. The other members read and write the coordinates only
 * through the getters and setters, so a subclass may keep them elsewhere.
 */
public class Vector3DImpl implements Vector3D {

	private static final long serialVersionUID = 1L;

	private double x;
	private double y;
	private double z;

	/**
	 * Starts at the origin, because double fields default to 0.0.
	 */
	public Vector3DImpl() {
	}

	public Vector3DImpl(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Copies the values at construction, so later changes to v are not seen; a null v throws
	 * NullPointerException on getX.
	 */
	public Vector3DImpl(Vector3D v) {
		this(v.getX(), v.getY(), v.getZ());
	}

	@Override
	public double getX() {
		return x;
	}

	@Override
	public double getY() {
		return y;
	}

	@Override
	public double getZ() {
		return z;
	}

	@Override
	public void setX(double x) {
		this.x = x;
	}

	@Override
	public void setY(double y) {
		this.y = y;
	}

	@Override
	public void setZ(double z) {
		this.z = z;
	}

	@Override
	public double length() {
		return Math.sqrt(lengthSquared());
	}

	@Override
	public double lengthSquared() {
		// Example: (3, 4, 0) gives 9 + 16 + 0 = 25, so length returns 5.
		return getX() * getX() + getY() * getY() + getZ() * getZ();
	}

	@Override
	public void toArray(double[] res) {
		toArray(res, 0);
	}

	/**
	 * There is no bounds check, so res needs at least offset + 3 elements; otherwise
	 * ArrayIndexOutOfBoundsException is thrown after the earlier slots may already have been
	 * written.
	 */
	@Override
	public void toArray(double[] res, int offset) {
		res[offset] = getX();
		res[offset + 1] = getY();
		res[offset + 2] = getZ();
	}

	@Override
	public void set(Vector3D anotherVector) {
		set(anotherVector.getX(), anotherVector.getY(), anotherVector.getZ());
	}

	@Override
	public void set(double x, double y, double z) {
		setX(x);
		setY(y);
		setZ(z);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Vector3D)) {
			return false;
		}
		Vector3D v = (Vector3D) obj;
		// Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==,
		// which keeps equals consistent with Double.hashCode.
		return Double.compare(getX(), v.getX()) == 0 && Double.compare(getY(), v.getY()) == 0
				&& Double.compare(getZ(), v.getZ()) == 0;
	}

	@Override
	public int hashCode() {
		int h = Double.hashCode(getX());
		h = 31 * h + Double.hashCode(getY());
		return 31 * h + Double.hashCode(getZ());
	}

	@Override
	public Vector3DImpl clone() {
		return new Vector3DImpl(this);
	}

	@Override
	public String toString() {
		return String.format(GVector3DConstants.TO_STRING_FORMAT, getX(), getY(), getZ());
	}
}
