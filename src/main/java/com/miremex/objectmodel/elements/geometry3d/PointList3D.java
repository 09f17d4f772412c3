/*
 * Gives each point of the precise 2D list a z coordinate, kept in the parallel zs array. Every
 * override that changes the count or order lets the parent act first and then updates zs against
 * the new size(), so zs[i] stays with point i. get returns a PointRef view bound to an index,
 * which reads and writes the parent's storage and zs, so it follows whatever point later sits at
 * that index. Iteration and copying both go through these views.
 */
package com.miremex.objectmodel.elements.geometry3d;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;

/**
 * A precise point list whose points also carry a z coordinate (0 unless set). The 2D view is the
 * inherited one; get(i) returns a live vector that reads and writes point i of this list.
 */
public class PointList3D extends PrecisionPointList implements Iterable<Vector3D> {

	private static final long serialVersionUID = 1L;

	/**
	 * z of point i; entries past size() are spare capacity.
	 */
	private double[] zs = new double[0];

	public PointList3D() {
		super();
	}

	/**
	 * Builds the list from x, y pairs; every z is 0.
	 */
	public PointList3D(double... points) {
		super(points);
		// The parent keeps the given array itself, and zs gets one zero per point, e.g. 6 doubles
		// give 3 zeros.
		zs = new double[size()];
	}

	public PointList3D(List<? extends Vector3D> points) {
		super(points.size());
		for (Vector3D p : points) {
			add(p);
		}
	}

	private void ensureZCapacity(int n) {
		if (zs.length < n) {
			double[] old = zs;
			// Grows to at least double the old length, e.g. length 4 needing 5 gives 8.
			zs = new double[Math.max(n, old.length * 2)];
			System.arraycopy(old, 0, zs, 0, old.length);
		}
	}

	@Override
	public void addPoint(double x, double y) {
		super.addPoint(x, y);
		ensureZCapacity(size());
		// Reset to 0 because a spare slot can still hold the z of a removed point.
		zs[size() - 1] = 0;
	}

	@Override
	public void addAll(PointList list) {
		for (int i = 0; i < list.size(); i++) {
			if (list instanceof PointList3D) {
				// A 3D source is read through views so its z values are kept; any other source
				// gets z 0.
				add(((PointList3D) list).get(i));
			} else {
				addPoint(list.getPoint(i));
			}
		}
	}

	@Override
	public void insertPoint(Point point, int index) {
		super.insertPoint(point, index);
		ensureZCapacity(size());
		// super has already raised size(), so this shifts the old entries from index onward up by
		// one slot.
		System.arraycopy(zs, index, zs, index + 1, size() - 1 - index);
		zs[index] = 0;
	}

	@Override
	public PrecisionPoint removePrecisePoint(int index) {
		PrecisionPoint removed = super.removePrecisePoint(index);
		// size() has already dropped by one here, so size() - index counts the entries after the
		// removed one.
		System.arraycopy(zs, index + 1, zs, index, size() - index);
		return removed;
	}

	@Override
	public void setSize(int newSize) {
		super.setSize(newSize);
		ensureZCapacity(newSize);
	}

	@Override
	public void reverse() {
		super.reverse();
		for (int low = 0, high = size() - 1; low < high; low++, high--) {
			double temp = zs[low];
			zs[low] = zs[high];
			zs[high] = temp;
		}
	}

	@Override
	public PointList3D getPreciseCopy() {
		PointList3D copy = new PointList3D();
		copy.addAll(this);
		return copy;
	}

	/**
	 * Returns a live vector of point index: changing it changes this list.
	 */
	public Vector3D get(int index) {
		if (index < 0 || index >= size()) {
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size());
		}
		return new PointRef(index);
	}

	public Vector3D getPoint3D(int index) {
		return get(index);
	}

	public Vector3D getFirstPoint3D() {
		return get(0);
	}

	public Vector3D getLastPoint3D() {
		return get(size() - 1);
	}

	public void set(int index, Vector3D point) {
		setPoint(new PrecisionPoint(point.getX(), point.getY()), index);
		zs[index] = point.getZ();
	}

	public void add(Vector3D point) {
		addPoint(point.getX(), point.getY());
		// addPoint above has already grown zs and stored 0; this replaces that with the real z.
		zs[size() - 1] = point.getZ();
	}

	public void performTranslate(double dx, double dy, double dz) {
		performTranslate(dx, dy);
		for (int i = 0; i < size(); i++) {
			zs[i] += dz;
		}
	}

	@Override
	public Iterator<Vector3D> iterator() {
		return new Iterator<Vector3D>() {
			private int next;

			@Override
			public boolean hasNext() {
				// size() is read on every call, so points appended during iteration are also
				// visited.
				return next < size();
			}

			@Override
			public Vector3D next() {
				if (!hasNext()) {
					throw new NoSuchElementException();
				}
				return get(next++);
			}
		};
	}

	/**
	 * Point index of this list, seen as a vector.
	 */
	private class PointRef extends Vector3DImpl {

		private static final long serialVersionUID = 1L;

		private final int index;

		PointRef(int index) {
			this.index = index;
		}

		@Override
		public double getX() {
			return getPrecisePoint(index).preciseX();
		}

		@Override
		public double getY() {
			return getPrecisePoint(index).preciseY();
		}

		@Override
		public double getZ() {
			return zs[index];
		}

		@Override
		public void setX(double x) {
			setPoint(new PrecisionPoint(x, getY()), index);
		}

		@Override
		public void setY(double y) {
			setPoint(new PrecisionPoint(getX(), y), index);
		}

		@Override
		public void setZ(double z) {
			zs[index] = z;
		}
	}
}
