/*
 * Models a path as two circular arcs joined end to end and answers each ArcSegment query by
 * delegating to one arc or the other. Total length is the sum of both. A distance up to and
 * including the joint maps to the first arc, and anything beyond maps to the second, measured from
 * the second arc's own start. A degenerate arc is skipped in favour of the other one. The
 * firstPoint and secondPoint fields are scratch buffers shared by projectPoint and
 * getDistanceAlong, so calls on one instance must not overlap.
 */
package com.miremex.ui;

import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Vector;
import org.eclipse.draw2d.geometry.PrecisionPoint;

/**
 * Path made of two consecutive arcs.
 */
public class CompositePath implements ArcSegment {

	CircularArc first;
	CircularArc second;
	
	/**
	 * Static, so it is shared by every instance; projectPoint passes it as the radius to
	 * first.isInside.
	 */
	public static double tolerance = 3;
	
	/**
	 * Overwritten on each projection; projectPoint copies the coordinates into result, so callers
	 * never hold these objects.
	 */
	PrecisionPoint firstPoint = new PrecisionPoint();
	PrecisionPoint secondPoint = new PrecisionPoint();

	public CompositePath(CircularArc first, CircularArc second) {
		super();
		this.first = first;
		this.second = second;
	}

	@Override
	public boolean isInside(double x, double y, double radius) {
		return first.isInside(x, y, radius) || second.isInside(x, y, radius);
	}
	
	public CircularArc getFirst() {
		return first;
	}

	public CircularArc getSecond() {
		return second;
	}

	/**
	 * Projects onto the nearer arc; the first arc wins only if its projection lies within tolerance of it.
	 */
	@Override
	public void projectPoint(PrecisionPoint result, PrecisionPoint locationOnLink) {
		// A zero-length arc cannot win, so the other arc's projection is used directly without
		// comparing.
		if (first.getLength() == 0) {
			second.projectPoint(result, locationOnLink);
			return;
		}
		if (second.getLength() == 0) {
			first.projectPoint(result, locationOnLink);
			return;
		}
		
		first.projectPoint(firstPoint, locationOnLink);
		second.projectPoint(secondPoint, locationOnLink);

		PrecisionPoint projection;
		// The first arc wins ties, but only if its projection passes the tolerance check. For
		// example, with distances 2 and 5 and a first projection outside tolerance, the farther
		// secondPoint is returned.
		projection = firstPoint.getDistance(locationOnLink) <= secondPoint.getDistance(locationOnLink) && first.isInside(
				firstPoint.preciseX(), firstPoint.preciseY(), tolerance) ?
				firstPoint : secondPoint;
		
		result.setX(projection.getX());
		result.setY(projection.getY());
	}
	
	@Override
	public Object clone() {
		return copyPath();
	}

	public CompositePath copyPath() {
		return new CompositePath(first.copy(), second.copy());
	}

	@Override
	public String toString() {
		return "[" + first + ";\n" + "\t" + second + "]";
	}

	@Override
	public double getLength() {
		return first.getLength() + second.getLength();
	}

	@Override
	public void placePointAt(PrecisionPoint result, double length) {
		// Lengths at or beyond the total, approximately, are clamped to the path's end point.
		if (ApproxMath.isApproxGreaterOrEqual(length, getLength())) {
			fillEndPoint(result);
			return;
		}
		double l1 = first.getLength();
		if (first.isDegenerate()) {
		    second.placePointAt(result, length);
        } else if (second.isDegenerate()) {
		    first.placePointAt(result, length);
		} else {
            // With l1 = 10, a length of 10 stays on the first arc, while 12 becomes 2 along the
            // second.
            if (ApproxMath.isApproxGreaterOrEqual(l1, length)) {
                first.placePointAt(result, length);
            } else {
                second.placePointAt(result, length - l1);
            }
        }
	}

	@Override
	public double getDistanceAlong(PrecisionPoint point) {
        if (first.isDegenerate()) return second.getDistanceAlong(point);
        if (second.isDegenerate()) return first.getDistanceAlong(point);

        first.projectPoint(firstPoint, point);
		second.projectPoint(secondPoint, point);

		// Ties go to the second arc here, and the second arc's distance is offset by the full
		// first length.
		if (firstPoint.getDistance(point) < secondPoint.getDistance(point)) {
			return first.getDistanceAlong(point);
		} else {
			return first.getLength() + second.getDistanceAlong(point);
		}
	}
	
	public CircularArc getEdgeAt(boolean start) {
		if (start) {
            // A degenerate arc at the requested end defers to the other arc.
            return first.isDegenerate() ? second : first;
		} else {
            return second.isDegenerate() ? first : second;
		}
	}
	
	@Override
	public ArcSegment reverse() {
		// Both the arc order and each arc's direction are reversed.
		return new CompositePath(second.reverse2(), first.reverse2());
	}

	public CompositePath cutPath(double length, boolean start) {
		// A negative length uses its magnitude, and the result is capped at the total length.
		double l = Math.min(getLength(), Math.abs(length));
		if (start) {
			// With arc lengths 10 and 6, a cut of 13 keeps the first arc whole and cuts the second
			// at 3.
			if (l > first.getLength()) {
				return new CompositePath(first, second.cutAt2(l - first.getLength(), start));
			} else {
				CircularArc newFirst = first.cutAt2(l, start);
				// The dropped second arc becomes one at its own center whose angle continues from
				// the end of newFirst's sweep, with the other two arguments zero.
				CircularArc newSecond = new CircularArc(second.centerX, second.centerY, 0, newFirst.startAngle + newFirst.sweepAngle, 0);
				return new CompositePath(newFirst, newSecond);
			}
		} else {
			if (l > first.getLength()) {
				CircularArc newSecond = second.cutAt2(l - first.getLength(), start);
				CircularArc newFirst = new CircularArc(first.centerX, first.centerY, newSecond.startAngle + newSecond.sweepAngle, 0, 0);
				return new CompositePath(newFirst, newSecond);
			} else {
				return new CompositePath(first.cutAt2(l, start), second);
			}
		}
	}

	@Override
	public ArcSegment grow(double amount) {
		return new CompositePath(first.grow2(amount), second.grow2(amount));
	}

	@Override
	public void setStartPoint(PrecisionPoint point) {
		// The first arc takes the point unless the point is on the second arc and the second is
		// longer. Otherwise the first arc collapses to zero radius at the point and the second
		// arc's start moves.
		if (first.containsPoint(point) && (!second.containsPoint(point) || !(second.getLength() > first.getLength()))) {
			first.setStartPoint(point);
		} else {
			first.setCenter(point);
			first.radius = 0;
			second.setStartPoint(point);
		}
	}

	@Override
	public void setEndPoint(PrecisionPoint point) {
		// This mirrors setStartPoint, with the roles of the two arcs swapped.
		if (second.containsPoint(point) && (!first.containsPoint(point) || !(first.getLength() > second.getLength()))) {
			second.setEndPoint(point);
		} else {
			second.setCenter(point);
			second.radius = 0;
			first.setEndPoint(point);
		}
	}

	@Override
	public <T extends PrecisionPoint> T fillStartPoint(T point) {
		return getEdgeAt(true).fillStartPoint(point);
	}

	@Override
	public <T extends PrecisionPoint> T fillEndPoint(T point) {
		return getEdgeAt(false).fillEndPoint(point);
	}

	@Override
	public Vector getNormal(double lengthOnPath) {
		double l1 = first.getLength();
		if (first.isDegenerate())
			return second.getNormal(lengthOnPath);
		if (second.isDegenerate())
			return first.getNormal(lengthOnPath);
        // The joint goes to the first arc here as well. The second arc is measured from its own
        // start, so l1 is taken off as placePointAt does.
        if (ApproxMath.isApproxGreaterOrEqual(l1, lengthOnPath)) {
            return first.getNormal(lengthOnPath);
        } else {
            return second.getNormal(lengthOnPath - l1);
        }
	}

	@Override
	public ArcSegment cutAt(double l, boolean start) {
		return cutPath(l, start);
	}

	@Override
	public ArcSegment duplicate() {
		return copyPath();
	}
}
