package org.eclipse.draw2d.geometry;

import java.io.Serializable;

/**
 * Stand-in for draw2d's PointList (not served by Maven Central): a growable list of integer points
 * (a polyline or polygon) with the members this plug-in calls. Points are stored as interleaved
 * x, y pairs.
 */
public class PointList implements Serializable, Translatable {

	private static final long serialVersionUID = 1L;

	private int[] points = new int[0];
	private Rectangle bounds;
	private int size;

	public PointList() {
	}

	/** Takes the array as is: point i is points[2*i], points[2*i+1]. */
	public PointList(int[] points) {
		// Unlike draw2d's PointList, which copies the given array, this stub keeps the caller's
		// array itself. Later writes to that array move this list's points, and edits to this list
		// show in that array, until ensureCapacity has to allocate a larger one.
		this.points = points;
		size = points.length / 2;
	}

	public PointList(int capacity) {
		points = new int[capacity * 2];
	}

	private void ensureCapacity(int count) {
		if (points.length < count * 2) {
			int[] old = points;
			points = new int[Math.max(count * 2, size * 4)];
			System.arraycopy(old, 0, points, 0, size * 2);
		}
	}

	private void checkIndex(int index) {
		if (index < 0 || index >= size) {
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
		}
	}

	public int size() {
		return size;
	}

	public void addAll(PointList list) {
		for (int i = 0; i < list.size(); i++) {
			addPoint(list.getPoint(i));
		}
	}

	public void addPoint(Point p) {
		addPoint(p.x, p.y);
	}

	public void addPoint(int x, int y) {
		bounds = null;
		ensureCapacity(size + 1);
		points[size * 2] = x;
		points[size * 2 + 1] = y;
		size++;
	}

	public Point getPoint(int index) {
		checkIndex(index);
		return new Point(points[index * 2], points[index * 2 + 1]);
	}

	/** Writes point index into p and returns p. */
	public Point getPoint(Point p, int index) {
		checkIndex(index);
		p.setLocation(points[index * 2], points[index * 2 + 1]);
		return p;
	}

	public Point getFirstPoint() {
		return getPoint(0);
	}

	public Point getLastPoint() {
		return getPoint(size - 1);
	}

	/** The middle point, or for an even count the point halfway between the two middle ones. */
	public Point getMidpoint() {
		if (size % 2 == 0) {
			return getPoint(size / 2 - 1).getTranslated(getPoint(size / 2)).scale(0.5);
		}
		return getPoint(size / 2);
	}

	public void setPoint(Point p, int index) {
		checkIndex(index);
		bounds = null;
		points[index * 2] = p.x;
		points[index * 2 + 1] = p.y;
	}

	/** Inserts p before index; index may equal size(). */
	public void insertPoint(Point p, int index) {
		if (index < 0 || index > size) {
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
		}
		bounds = null;
		ensureCapacity(size + 1);
		System.arraycopy(points, index * 2, points, index * 2 + 2, (size - index) * 2);
		points[index * 2] = p.x;
		points[index * 2 + 1] = p.y;
		size++;
	}

	public Point removePoint(int index) {
		checkIndex(index);
		bounds = null;
		Point removed = getPoint(index);
		System.arraycopy(points, index * 2 + 2, points, index * 2, (size - index - 1) * 2);
		size--;
		return removed;
	}

	public void removeAllPoints() {
		bounds = null;
		size = 0;
	}

	/** Cuts the list or pads it with (0, 0) points. */
	public void setSize(int newSize) {
		bounds = null;
		ensureCapacity(newSize);
		for (int i = size * 2; i < newSize * 2; i++) {
			points[i] = 0;
		}
		size = newSize;
	}

	public void reverse() {
		for (int low = 0, high = size - 1; low < high; low++, high--) {
			int tx = points[low * 2], ty = points[low * 2 + 1];
			points[low * 2] = points[high * 2];
			points[low * 2 + 1] = points[high * 2 + 1];
			points[high * 2] = tx;
			points[high * 2 + 1] = ty;
		}
	}

	public void transpose() {
		bounds = null;
		for (int i = 0; i < size * 2; i += 2) {
			int t = points[i];
			points[i] = points[i + 1];
			points[i + 1] = t;
		}
	}

	public void translate(int dx, int dy) {
		performTranslate(dx, dy);
	}

	public void translate(Point p) {
		translate(p.x, p.y);
	}

	@Override
	public void performTranslate(int dx, int dy) {
		bounds = null;
		for (int i = 0; i < size * 2; i += 2) {
			points[i] += dx;
			points[i + 1] += dy;
		}
	}

	@Override
	public void performScale(double factor) {
		bounds = null;
		for (int i = 0; i < size * 2; i++) {
			points[i] = (int) Math.floor(points[i] * factor);
		}
	}

	/** The smallest box holding the pixels of all points; empty for an empty list. */
	public Rectangle getBounds() {
		if (bounds == null) {
			bounds = new Rectangle();
			if (size > 0) {
				bounds.setLocation(getPoint(0));
				bounds.setSize(new Dimension(1, 1));
				for (int i = 1; i < size; i++) {
					bounds.union(points[i * 2], points[i * 2 + 1]);
				}
			}
		}
		return bounds;
	}

	public PointList getCopy() {
		PointList copy = new PointList(size);
		System.arraycopy(points, 0, copy.points, 0, size * 2);
		copy.size = size;
		return copy;
	}

	/** A copy of the coordinates: x1, y1, x2, y2, ... */
	public int[] toIntArray() {
		int[] result = new int[size * 2];
		System.arraycopy(points, 0, result, 0, size * 2);
		return result;
	}

	/** True when a point lies in r or a segment of the polyline crosses it. */
	public boolean intersects(Rectangle r) {
		if (r.isEmpty()) {
			return false;
		}
		for (int i = 0; i < size; i++) {
			if (r.contains(getPoint(i))) {
				return true;
			}
		}
		int right = r.x + r.width - 1, bottom = r.y + r.height - 1;
		for (int i = 0; i < (size - 1) * 2; i += 2) {
			int x1 = points[i], y1 = points[i + 1], x2 = points[i + 2], y2 = points[i + 3];
			if (Geometry.linesIntersect(r.x, r.y, right, bottom, x1, y1, x2, y2)
					|| Geometry.linesIntersect(right, r.y, r.x, bottom, x1, y1, x2, y2)) {
				return true;
			}
		}
		return false;
	}

	/** True when (x, y) lies inside the polygon formed by closing this list. */
	public boolean polygonContainsPoint(int x, int y) {
		return Geometry.polygonContainsPoint(this, x, y);
	}
}
