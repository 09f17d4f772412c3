package com.miremex.objectmodel.elements.geometry3d;

import org.eclipse.draw2d.geometry.Geometry;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A utility class to manipulate precise lists of 2D points. A polygon, a
 * polyline, a bounding area of a two-dimensional agent.
 */

public class PrecisionPointList extends PointList implements GPrecisionTranslatable {

	/**
	 * Storage is interleaved x, y pairs, so point i lives at points[2*i] and points[2*i+1];
	 * entries past size * 2 are spare capacity and are ignored.
	 */
	private static final long serialVersionUID = 5200725658854945668L;

	/**
	 * Item that stores elements of this shapelist
	 */
	private double[] points = new double[0];

	/**
	 * Area of this shapelist
	 */
	private PrecisionRectangle bounds;

	/**
	 * Number of points in the shapelist
	 */
	private int size = 0;

	/**
	 * Starts with a zero-length array, so early appends grow it in small steps: the first point
	 * gets 2 doubles, the second max(4, 1 * 4) = 4, and the third max(6, 2 * 4) = 8.
	 */
	public PrecisionPointList() {
		super();
	}

	/**
	 * Builds a new shapelist from specified array of points.
	 *
	 * @param points array of points to add
	 */
	public PrecisionPointList(double... points) {
		super();
		// The array is used directly, not copied, so later writes by the caller show through this
		// list; an odd trailing value is ignored because size rounds down, e.g. 5 doubles give 2
		// points.
		this.points = points;
		size = points.length / 2;
	}

	/**
	 * Builds a new shapelist with enough space to hold size points.
	 *
	 * @param capacity number of points the shapelist can hold at the beginning
	 */
	public PrecisionPointList(int capacity) {
		// A negative capacity makes the allocation throw NegativeArraySizeException.
		super();
		// Size stays 0; only capacity is reserved, e.g. capacity 3 gives a 6-slot array.
		points = new double[capacity * 2];
	}

	/**
	 * Adds all the points contained in specified list to this shapelist.
	 *
	 * @param list the list to merge
	 */
	@Override
	public void addAll(PointList list) {
		// Capacity is grown once up front so the bulk copy below cannot overflow the array.
		ensureCapacity(this.size() + list.size());

		// Any PrecisionPointList, including a PointList3D, takes the array copy, so only x and y
		// move; a subclass's extra data, such as z values, is not carried over.
		if (list instanceof PrecisionPointList) {
			if (list.size() > 0) {
				// Copies raw coordinates straight from the other list's array, so no precision is
				// lost to the point objects used in the fallback loop.
				System.arraycopy(((PrecisionPointList) list).points, 0, points, size * 2, list.size() * 2);
				// Adding a list to itself also works: the copy length was read before size grows,
				// so 3 points become 6.
				size += list.size();
				// Bounds are dropped rather than extended because the appended points may lie
				// outside them; they are rebuilt lazily on the next request.
				bounds = null;
			}
		} else {
			for (int i = 0; i < list.size(); i++) {
				// The fallback appends one by one; appends that reach ensureCapacity find room
				// already reserved above.
				this.addPoint(list.getPoint(i));
			}
		}
	}

	/**
	 * Appends a point to this list.
	 *
	 * @param point the point to add
	 */
	@Override
	public void addPoint(Point point) {
		if (point instanceof PrecisionPoint) {
			this.addPoint(point.preciseX(), point.preciseY());
		} else {
			super.addPoint(point);
		}

	}

	/**
	 * Appends a point to this list.
	 *
	 * @param x x location of the point to add
	 * @param y y location of the point to add
	 */
	@Override
	public void addPoint(int x, int y) {
		// Widening to double and delegating means a subclass that overrides addPoint(double,
		// double), as PointList3D does, also sees int appends.
		addPoint((double) x, (double) y);
	}

	/**
	 * Appends a point to this list.
	 *
	 * @param x x location of the point to add
	 * @param y y location of the point to add
	 */
	public void addPoint(double x, double y) {
		// Any new point may extend the area, so cached bounds are cleared before writing.
		bounds = null;
		// The write index is taken from size before growing; growth keeps the first size * 2
		// entries in place, so this index stays valid.
		int arrayIndex = size * 2;

		// ensureCapacity may replace the array, so the writes below must come after it and go to
		// the new this.points.
		ensureCapacity(size + 1);

		points[arrayIndex] = x;
		points[arrayIndex + 1] = y;
		// The count rises only after both coordinates are stored, so size never covers a
		// half-written pair.
		size++;
	}

	/**
	 * Ensures that the points array has enough capacity to hold the specified number of points.
	 *
	 * @param pointCount the required minimum capacity
	 */
	private void ensureCapacity(int pointCount) {
		int required = pointCount * 2;

		// The array is never shrunk here, and only the live size * 2 entries are copied, so
		// anything in spare capacity is left behind and the new slots start at zero.
		if (this.points.length < required) {
			double[] oldPoints = this.points;
			// Grows to at least double the current point count to keep repeated appends cheap,
			// e.g. size 10 needing 11 points allocates 40 doubles, room for 20 points.
			this.points = new double[Math.max(required, size * 4)];
			System.arraycopy(oldPoints, 0, this.points, 0, size * 2);
		}
	}

	/**
	 * Returns a bounding area of this shapelist.
	 *
	 * @return a bounding area of this shapelist
	 */
	@Override
	public Rectangle getBounds() {
		return getPreciseBounds();
	}

	/**
	 * Returns a bounding area of this shapelist.
	 *
	 * @return a bounding area of this shapelist
	 */
	public PrecisionRectangle getPreciseBounds() {
		// Bounds are cached; every mutator must either clear or adjust this field to keep the
		// cache correct.
		if (bounds != null) {
			// The cached rectangle itself is returned, not a copy, so callers must not modify it;
			// later translate and transpose calls also change it in place.
			return bounds;
		}

		bounds = new PrecisionRectangle();

		// An empty list yields a default, empty rectangle instead of throwing.
		if (size > 0) {
			// The rectangle starts at the first point with zero size, and each later point widens
			// it through union.
			bounds.setLocation(getPoint(0));

			for (int i = 1; i < size; i++) {
				bounds.union(getPoint(i));
			}
		}
		return bounds;
	}

	/**
	 * Returns a copy of this shapelist.
	 *
	 * @return a copy of this shapelist
	 */
	@Override
	public PointList getCopy() {
		return getPreciseCopy();
	}

	/**
	 * Returns a copy of this shapelist.
	 *
	 * @return a copy of this shapelist
	 */
	public PrecisionPointList getPreciseCopy() {
		// The copy gets capacity for exactly size points, with no spare room.
		PrecisionPointList list = new PrecisionPointList(this.size);
		System.arraycopy(this.points, 0, list.points, 0, this.size * 2);
		// size is set directly because the array copy bypasses addPoint.
		list.size = size;
		// The cached bounds are copied, not shared, so translating one list cannot shift the
		// other's cache.
		list.bounds = (bounds == null ? null : bounds.getPreciseCopy());
		return list;
	}

	/**
	 * Returns the first point in this shapelist. If this shapelist contains no point, throws IndexOutOfBoundsException.
	 *
	 * @return the first point in this shapelist.
	 */
	@Override
	public PrecisionPoint getFirstPoint() {
		return getPreciseFirstPoint();
	}

	/**
	 * Returns the first point in this shapelist. If this shapelist contains no point, throws IndexOutOfBoundsException.
	 *
	 * @return the first point in this shapelist.
	 */
	public PrecisionPoint getPreciseFirstPoint() {
		return getPrecisePoint(0);
	}

	/**
	 * Returns the last point in this shapelist. If this shapelist contains no point, throws IndexOutOfBoundsException.
	 *
	 * @return the last point in this shapelist
	 */
	@Override
	public PrecisionPoint getLastPoint() {
		return getPreciseLastPoint();
	}

	/**
	 * Returns the last point in this shapelist. If this shapelist contains no point, throws IndexOutOfBoundsException.
	 *
	 * @return the last point in this shapelist
	 */
	public PrecisionPoint getPreciseLastPoint() {
		// On an empty list this asks for index -1, which the range check in getPrecisePoint
		// rejects.
		return getPrecisePoint(size - 1);
	}

	/**
	 * Returns midpoint of this shapelist.
	 *
	 * @return midpoint of this shapelist
	 */
	@Override
	public Point getMidpoint() {
		// The midpoint is chosen by position in the list, not by distance along the line: for
		// (0,0), (2,0), (6,4), (8,8) it averages (2,0) and (6,4) to (4,2).
		return getPreciseMidpoint();
	}

	/**
	 * Returns midpoint of this shapelist.
	 *
	 * @return midpoint of this shapelist
	 */
	public PrecisionPoint getPreciseMidpoint() {
		if (this.size() % 2 == 0) {
			// For an even count the midpoint is the average of the two central points, e.g. 4
			// points average points 1 and 2.
			return (PrecisionPoint) ((PrecisionPoint) getPrecisePoint(this.size() / 2 - 1).getTranslated(getPoint(this.size() / 2))).scale(0.5);
		} else {
			// For an odd count the central point itself is returned; an empty list throws through
			// the index check.
			return getPrecisePoint(this.size() / 2);
		}
	}


	/**
	 * Returns the point at specified index. Actually, the number of the point in the shapelist.
	 *
	 * @param index the index of point to return
	 * @return the point at specified index
	 */
	@Override
	public Point getPoint(int index) {
		// Reads go through getPrecisePoint, which also serves the first, last and mid point and
		// the bounds scan.
		return getPrecisePoint(index);
	}

	/**
	 * Returns the point at specified index. Actually, the number of the point in the shapelist.
	 *
	 * @param index the index of point to return
	 * @return the point at specified index
	 */
	public PrecisionPoint getPrecisePoint(int index) {
		// The check is against size, not the array length, so spare capacity is never readable
		// here.
		if (index < 0 || index >= size) {
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
		}

		int arrayIndex = index * 2;
		// Returns a new point each call, so changing it does not affect the list.
		return new PrecisionPoint(points[arrayIndex], points[arrayIndex + 1]);
	}

	/**
	 * Sets specified point to specified index. Returns result.
	 *
	 * @param point point where to write
	 * @param index index of point to return
	 * @return sets specified point to specified index
	 */
	@Override
	public Point getPoint(Point point, int index) {
		// Java picks overloads by static type, so a PrecisionPoint passed as a Point arrives here
		// and is sent on to the overload that writes full precision.
		if (point instanceof PrecisionPoint) {
			return getPoint((PrecisionPoint) point, index);
		}

		// A non-precise target receives the value through setLocation, which may drop the
		// fractional part.
		return point.setLocation(getPoint(index));
	}

	/**
	 * Sets specified point to specified index. Returns result.
	 *
	 * @param point point where to write
	 * @param index index of point to return
	 * @return sets specified point to specified index
	 */
	public PrecisionPoint getPoint(PrecisionPoint point, int index) {
		if (index < 0 || index >= size) {
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
		}
		int arrayIndex = index * 2;
		point.setPreciseX(points[arrayIndex]);
		point.setPreciseY(points[arrayIndex + 1]);
		// The caller's point is filled and returned, so one object can be reused across many reads
		// without allocating.
		return point;
	}

	/**
	 * Sets specified point to specified index. Returns result.
	 *
	 * @param point point where to write
	 * @param index index of point to return
	 * @return sets specified point to specified index
	 * @see #getPoint(Point, int)
	 */
	public PrecisionPoint getPrecisePoint(PrecisionPoint point, int index) {
		return getPoint(point, index);
	}

	/**
	 * Inserts specified point at specified index.
	 *
	 * @param point the point to insert
	 * @param index index of insertion
	 */
	@Override
	public void insertPoint(Point point, int index) {
		// Bounds are kept only when the new point already lies inside them, since then the area
		// cannot change.
		if (bounds != null && !bounds.contains(point)) {
			// This runs before the index check, so an insert that then throws may already have
			// dropped the cache.
			bounds = null;
		}

		// index may equal size, which appends at the end.
		if (index > size || index < 0) {
			// With 3 points, index 3 appends and index 4 throws.
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
		}

		int arrayIndex = index * 2;

		int length = this.points.length;
		double[] oldPoints = this.points;
		// The array is reallocated on every insert and keeps any spare capacity beyond size, so
		// inserts cost a full copy.
		this.points = new double[length + 2];
		// The first copy keeps the pairs before index, and the second moves the rest, spare
		// capacity included, two slots up. For example, inserting at 1 into x0, y0, x1, y1 puts
		// the new pair at offsets 2 and 3 and moves x1, y1 to 4 and 5.
		System.arraycopy(oldPoints, 0, this.points, 0, arrayIndex);
		System.arraycopy(oldPoints, arrayIndex, this.points, arrayIndex + 2, length - arrayIndex);

		points[arrayIndex] = point.preciseX();
		points[arrayIndex + 1] = point.preciseY();
		size++;
	}

	/**
	 * Returns true if this shapelist intersects the specified rectangle, false otherwise.
	 *
	 * @param rectangle rectangle to test intersection
	 * @return true if this shapelist intersects the specified rectangle, false otherwise.
	 */
	@Override
	public boolean intersects(Rectangle rectangle) {
		// An empty rectangle never intersects, even if a vertex sits at its location.
		if (rectangle.isEmpty()) {
			return false;
		}

		// First checks whether any vertex lies inside the rectangle before testing segments.
		for (int i = 0; i < size * 2; i += 2) {
			if (rectangle.contains(new PrecisionPoint(points[i], points[i + 1]))) {
				return true;
			}
		}

		// The rectangle's two diagonals are tested against each polyline segment; coordinates are
		// truncated to int for this test, so fractional positions count only approximately.
		int left = rectangle.x;
		int top = rectangle.y;
		// One is subtracted so each corner is the last whole position inside the rectangle, e.g. x
		// 10 and width 5 give right 14.
		int right = rectangle.x + rectangle.width - 1;
		int bottom = rectangle.y + rectangle.height - 1;
		// The second diagonal runs from the top-right corner to the bottom-left. A segment that
		// has both ends outside and passes through the rectangle must cross one of the two
		// diagonals, so two line tests per segment are enough.
		int rightX = rectangle.x + rectangle.width - 1;
		int topY = rectangle.y;
		int leftX = rectangle.x;
		int bottomY = rectangle.y + rectangle.height - 1;

		// Loop runs over size - 1 segments, so a single point checks only vertex containment, and
		// the polygon is not closed back to the first point.
		for (int segment = 0; segment < (size - 1) * 2; segment += 2) {
			// segment is an array offset, so each test uses the pair at segment and the next pair
			// at segment + 2.
			if (Geometry.linesIntersect(left, top, right, bottom,
					(int) points[segment], (int) points[segment + 1],
					(int) points[segment + 2], (int) points[segment + 3]) ||
					Geometry.linesIntersect(rightX, topY, leftX, bottomY,
							(int) points[segment], (int) points[segment + 1],
							(int) points[segment + 2], (int) points[segment + 3])) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Scales the xs and ys in the points to the given scale.
	 *
	 * @param scale the scale to apply
	 */
	@Override
	public void performScale(double scale) {
		// Flooring also pushes negative values away from zero, e.g. -2.5 at scale 1 becomes -3.0.
		for (int i = 0; i < points.length; i++) {
			// Each scaled coordinate is floored to a whole number, so fractional precision is
			// lost, e.g. 2.7 * 1 becomes 2.0.
			points[i] = (int) Math.floor(points[i] * scale);
		}
		bounds = null;
	}

	/**
	 * Translates all the points in this shapelist by specified delta x and delta y.
	 *
	 * @param dx translation for x
	 * @param dy translation for y
	 */
	@Override
	public void performTranslate(int dx, int dy) {
		for (int index = 0; index < size * 2; index += 2) {
			points[index] += dx;
			points[index + 1] += dy;
		}

		// A translation moves the area rigidly, so cached bounds are shifted instead of
		// recomputed.
		if (bounds != null) {
			// The int shift moves the cached rectangle by the same amounts, so it matches what a
			// fresh scan would give.
			bounds.translate(dx, dy);
		}
	}

	/**
	 * Translates all the points in this shapelist by specified delta x and delta y.
	 *
	 * @param dx translation for x
	 * @param dy translation for y
	 */
	@Override
	public void performTranslate(double dx, double dy) {
		for (int i = 0; i < size * 2; i += 2) {
			points[i] += dx;
			points[i + 1] += dy;
		}

		if (bounds != null) {
			// Shifting the cache by a PrecisionPoint keeps fractional moves; unlike translate, a
			// zero shift still runs the loop.
			bounds.translate(new PrecisionPoint(dx, dy));
		}
	}

	/**
	 * Removes all points from this shapelist.
	 */
	@Override
	public void removeAllPoints() {
		bounds = null;
		// The array keeps its capacity; only the count is reset.
		size = 0;
	}

	/**
	 * Removes the point at specified index.
	 *
	 * @param index the index of the point to delete
	 */
	@Override
	public Point removePoint(int index) {
		return removePrecisePoint(index);
	}

	/**
	 * Removes the point at specified index.
	 *
	 * @param index the index of the point to delete
	 * @return removed point
	 * @see #removePoint(int)
	 */
	public PrecisionPoint removePrecisePoint(int index) {
		// Bounds are cleared before the range check, so a failed call still drops the cache.
		bounds = null;

		if (index < 0 || index >= size) {
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
		}

		int arrayIndex = index * 2;
		// The removed pair is read before the shift below overwrites its slots.
		PrecisionPoint removed = new PrecisionPoint(points[arrayIndex], points[arrayIndex + 1]);

		// Removing the last point needs no shift; otherwise later pairs slide down by one point.
		if (arrayIndex != size * 2 - 2) {
			// For 4 points and index 1, arrayIndex is 2, and 4 doubles move from offset 4 down to
			// offset 2.
			System.arraycopy(points, arrayIndex + 2, points, arrayIndex, size * 2 - arrayIndex - 2);
		}

		// The old last pair stays in the array as spare capacity, outside size.
		size--;

		return removed;
	}

	/**
	 * Reverses the points order in the list.
	 */
	@Override
	public void reverse() {
		// low and high are array offsets of pairs meeting in the middle; the loop stops when low
		// reaches size, i.e. halfway through the size * 2 entries.
		for (int low = 0, high = size * 2 - 2; low < this.size; low += 2, high -= 2) {
			// x and y are swapped separately so each pair keeps its order. The cached bounds are
			// left alone because reversing keeps the same points. With 3 points, pairs 0 and 2
			// trade places and pair 1 swaps with itself.
			double temp = points[low];
			points[low] = points[high];
			points[high] = temp;

			temp = points[low + 1];
			points[low + 1] = points[high + 1];
			points[high + 1] = temp;
		}
	}

	/**
	 * Sets specified point to specified index.
	 *
	 * @param point the point to set
	 * @param index the index where set the point
	 */
	@Override
	public void setPoint(Point point, int index) {
		// Here the index is checked first, so a bad index leaves the cache untouched, unlike in
		// insertPoint and removePrecisePoint.
		if (index < 0 || index >= size) {
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
		}

		// As in insertPoint, bounds survive only when the new point is already inside them; the
		// replaced point may have been on the edge, so they are not shrunk.
		if (bounds != null && !bounds.contains(point)) {
			bounds = null;
		}

		points[index * 2] = point.preciseX();
		points[index * 2 + 1] = point.preciseY();
	}

	/**
	 * Sets size of the list
	 *
	 * @param newSize new size of the list. The extra size is filled with zero coordinates.
	 */
	@Override
	public void setSize(int newSize) {
		// The point set changes, so cached bounds are cleared.
		bounds = null;
		// Shrinking or staying within capacity just moves the count; stale coordinates beyond the
		// old size may reappear as point values.
		if (points.length > newSize * 2) {
			size = newSize;
		} else {
			// Reaching this branch means newSize * 2 is at least the current length, so copying
			// the whole old array fits.
			double[] newPoints = new double[newSize * 2];
			// Growing copies the whole old array, and new slots start at zero coordinates.
			System.arraycopy(points, 0, newPoints, 0, points.length);
			points = newPoints;
			size = newSize;
		}
	}

	/**
	 * Returns current number of point in the shapelist.
	 *
	 * @return size of the shapelist
	 */
	@Override
	public int size() {
		return size;
	}

	/**
	 * Converts this list to array of integers: x1, y1, x2, y2,...
	 *
	 * @return array of rounded coordinates
	 */
	@Override
	public int[] toIntArray() {
		// Only live points are converted, e.g. 2.9999999999 gives 3, 2.5 gives 2 and -0.5 gives
		// -1.
		int[] result = new int[size * 2];
		for (int i = 0; i < size * 2; i++) {
			// Each coordinate is converted through GMath3D.doubleToInteger.
			result[i] = GMath3D.doubleToInteger(points[i]);
		}
		return result;
	}

	/**
	 * Converts this list to array of double: x1, y1, x2, y2,...
	 *
	 * @return array of coordinates
	 */
	public double[] toDoubleArray() {
		// Trims the backing array to exactly size * 2 and returns it without copying, so writes to
		// the result change this list.
		if (this.points.length != this.size * 2) {
			double[] oldPoints = this.points;
			this.points = new double[this.size * 2];
			// After trimming there is no spare room, so the next append reallocates, and the array
			// handed out here stops tracking this list.
			System.arraycopy(oldPoints, 0, this.points, 0, this.size * 2);
		}
		return this.points;
	}

	/**
	 * Translates all the points in this shapelist by specified delta x and delta y.
	 *
	 * @param point a value to translate the points
	 */
	public final void translate(PrecisionPoint point) {
		// Goes through translate(double, double), so a zero shift is skipped here too.
		translate(point.preciseX(), point.preciseY());
	}

	/**
	 * Translates all the points in this shapelist by specified delta x and delta y.
	 *
	 * @param dx translation for x
	 * @param dy translation for y
	 * @see #performTranslate(int, int)
	 */
	@Override
	public void translate(int dx, int dy) {
		// translate shifts the coordinates itself and never calls performTranslate, so overriding
		// performTranslate does not change what translate does.
		translate((double) dx, (double) dy);
	}

	/**
	 * Translates all the points in this shapelist by specified delta x and delta y.
	 *
	 * @param dx translation for x
	 * @param dy translation for y
	 * @see #performTranslate(int, int)
	 */
	public void translate(double dx, double dy) {
		// A zero shift returns early and leaves the cached bounds untouched.
		if (dx == 0 && dy == 0) {
			return;
		}

		if (bounds != null) {
			// The cache and the coordinates are shifted independently, so their order does not
			// matter.
			bounds.translate(new PrecisionPoint(dx, dy));
		}

		for (int i = 0; i < size * 2; i += 2) {
			points[i] += dx;
			points[i + 1] += dy;
		}
	}

	/**
	 * Swaps x and y for each point.
	 */
	@Override
	public void transpose() {
		if (bounds != null) {
			// Swapping x and y mirrors the area, so the cached bounds are transposed rather than
			// cleared.
			bounds.transpose();
		}

		// x and y trade places within each pair; the order of points in the list stays the same.
		for (int i = 0; i < size * 2; i += 2) {
			double temp = points[i];
			points[i] = points[i + 1];
			points[i + 1] = temp;
		}
	}
}
