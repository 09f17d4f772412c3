/*
 * A straight segment between two mutable precision points, implementing ArcSegment. It answers
 * length, projection, hit-test and point-at-distance queries, and builds derived segments by
 * copying, reversing, cutting or shifting sideways. The endpoint objects are shared state: the
 * constructor keeps the caller's points, the setters overwrite them in place, and reversed() and
 * shortened() hand some of them to the new segment.
 */
package com.miremex.ui;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Vector;
import org.eclipse.draw2d.geometry.PrecisionPoint;

import java.util.Locale;

public class PrecisionSegment implements ArcSegment {

    /**
     * Held by reference, not copied, so a caller that keeps the passed point sees every later
     * setStartPoint change.
     */
    private PrecisionPoint start;
    private PrecisionPoint end;

    public PrecisionSegment(PrecisionPoint start, PrecisionPoint end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public <T extends PrecisionPoint> T fillStartPoint(T startPoint) {
        startPoint.setX(start.getX());
        startPoint.setY(start.getY());
        return startPoint;
    }

    @Deprecated
    @Override
    public PrecisionPoint getStartPoint() {
        return start;
    }

    @Override
    public <T extends PrecisionPoint> T fillEndPoint(T endPoint) {
        endPoint.setX(end.getX());
        endPoint.setY(end.getY());
        return endPoint;
    }

    @Deprecated
    @Override
    public PrecisionPoint getEndPoint() {
        return end;
    }

    @Override
    public void setStartPoint(PrecisionPoint sNew) {
        // setLocation changes the existing object, so any segment sharing it, such as one from
        // reversed() or shortened(), moves too.
        start.setLocation(sNew);
    }

    @Override
    public void setEndPoint(PrecisionPoint eNew) {
        end.setLocation(eNew);
    }

    @Override
    public boolean isInside(double x, double y, double rad) {
        return PathGeometry.isWithinSegmentDistance(start, end, x, y, rad);
    }

    @Override
    public void projectPoint(PrecisionPoint out, PrecisionPoint point) {
        // The query point comes first and the output second.
        GeometryUtils.closestPointOnSegment(point, out, start, end);
    }

    @Override
    public Object clone() {
        return copy();
    }

    public PrecisionSegment copy() {
        // Fresh point objects make this copy fully independent, unlike reversed().
        return new PrecisionSegment(new PrecisionPoint(start), new PrecisionPoint(end));
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "[l=%.1f Strait: (%.1f; %.1f), (%.1f; %.1f)]", getLength(),
            start.preciseX(), start.preciseY(), end.preciseX(), end.preciseY());
    }

    @Override
    public double getLength() {
        return start.getDistance(end);
    }

    @Override
    public void placePointAt(PrecisionPoint result, double distFromStart) {
        double len = getLength();
        // Zero length goes to start before any division by len; a negative distance clamps to
        // start as well.
        if (distFromStart <= 0 || GeometryUtils.isZero(len)) {
            result.setX(start.getX());
            result.setY(start.getY());
            return;
        }
        // Example: start (0,0), end (6,8), len 10; a distance of 5 scales (6,8) by 0.5, giving
        // (3,4), while 12 clamps to (6,8).
        if (distFromStart >= len) {
            result.setX(end.getX());
            result.setY(end.getY());
            return;
        }
        Dimension difference = end.getDifference(start);
        difference.scale(distFromStart / len);
        result.setX(start.getX() + difference.preciseWidth());
        result.setY(start.getY() + difference.preciseHeight());
    }

    @Override
    public double getDistanceAlong(PrecisionPoint point) {
        PrecisionPoint test = new PrecisionPoint();
        // The result is the distance from start to the projected point.
        projectPoint(test, point);
        return start.getDistance(test);
    }

    public PrecisionSegment reversed() {
        return new PrecisionSegment(end, start);
    }

    public PrecisionSegment shortened(double behind, boolean first) {
        // Uses the absolute value capped at the length: with a length of 10, -4 becomes 4 and 15
        // becomes 10.
        double actual = Math.min(getLength(), Math.abs(behind));
        Vector perp = GeometryUtils.directionVector(start, end);
        PrecisionPoint p = GeometryUtils.offsetPoint(new PrecisionPoint(start), perp, actual);
        // The kept piece reuses this segment's start or end object, so it is not independent of
        // this segment.
        if (first)
            return new PrecisionSegment(start, p);
        else
            return new PrecisionSegment(p, end);
    }

    public PrecisionSegment offsetEnds(double distance) {
        // Both ends are shifted by the same vector, giving a segment of equal length and
        // direction.
        PrecisionPoint s = new PrecisionPoint(getStartPoint());
        PrecisionPoint e = new PrecisionPoint(getEndPoint());
        advancePoint(s, distance);
        advancePoint(e, distance);
        return new PrecisionSegment(s, e);
    }

    public PrecisionPoint advancePoint(PrecisionPoint point, double behind) {
        // Moves the given point in place, using the vector perpendicularVector returns for length
        // 1.0.
        Vector perp = GeometryUtils.perpendicularVector(start, end, 1.0);
        GeometryUtils.offsetPoint(point, perp, behind);
        return point;
    }

    @Override
    public Vector getNormal(double relativeDist) {
        // relativeDist is not used; the result is the start-to-end direction for any position.
        Vector normal = GeometryUtils.directionVector(start, end);
        return normal;
    }

    @Override
    public ArcSegment cutAt(double distFromStart, boolean startPart) {
        // distFromStart goes through shortened(), so it is made absolute and capped at the length.
        return shortened(distFromStart, startPart);
    }

    @Override
    public ArcSegment duplicate() {
        return copy();
    }

    @Override
    public ArcSegment reverse() {
        return reversed();
    }

    @Override
    public ArcSegment grow(double distance) {
        return offsetEnds(distance);
    }

}
