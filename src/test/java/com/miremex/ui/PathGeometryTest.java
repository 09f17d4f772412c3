/*
 * Checks two path helpers. PathGeometry reverses a point list stored as vertex triples and then
 * makes it relative to its new first point. CurveGeometry.reverseSegments reverses a list of line
 * and arc segments. Neither helper may change its input.
 */
package com.miremex.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.junit.jupiter.api.Test;

class PathGeometryTest {

    /** The queue layout reverses the template and stores it relative to its new first point. */
    @Test
    void reversesVertexTriplesAndMakesThemRelative() {
        // two vertices, each a triple of a point and its two control points
        PointList points = new PointList(new int[] {0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5});

        PointList reversed = PathGeometry.reversePoints(points);
        // The triples are (0,1,2) and (3,4,5). Reversal puts the second triple first, and inside
        // each triple the two control points swap, giving 3,5,4 and then 0,2,1.
        assertArrayEquals(new int[] {3, 3, 5, 5, 4, 4, 0, 0, 2, 2, 1, 1}, reversed.toIntArray());

        PointList relative = PathGeometry.toRelativePoints(reversed);
        // The first point (3,3) is subtracted from every point: 5−3 gives 2, 4−3 gives 1, 0−3
        // gives −3, and so on.
        assertArrayEquals(new int[] {0, 0, 2, 2, 1, 1, -3, -3, -1, -1, -2, -2}, relative.toIntArray());
        // the input lists are left unchanged
        assertArrayEquals(new int[] {0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5}, points.toIntArray());
    }

    /** A lane connector's path is reversed segment by segment: each one runs backwards. */
    @Test
    void reversedSegmentsRunBackwardsInReverseOrder() {
        // A line, a single arc and a chain of two arcs are mixed so that each kind of reversal is
        // exercised.
        List<ShapePathBuilder> segments = List.of(new LineSegment(new PrecisionPoint(0, 0), new PrecisionPoint(100, 0)),
                new ArcSegment(100, 100, 100, 90, -90),
                new ArcChain(new ArcSegment(100, 300, 100, 90, 90), new ArcSegment(100, 300, 100, 180, 90)));
        List<ShapePathBuilder> reversed = CurveGeometry.reverseSegments(segments);
        for (int i = 0; i < segments.size(); i++) {
            // Segment i is paired with the element at the same distance from the end of the
            // reversed list, whose ends must be swapped.
            ShapePathBuilder back = reversed.get(segments.size() - 1 - i);
            // The points are doubles, so distances are compared with a 1e-9 tolerance instead of
            // exact equality.
            assertEquals(0, segments.get(i).getStartPoint().getDistance(back.getEndPoint()), 1e-9);
            assertEquals(0, segments.get(i).getEndPoint().getDistance(back.getStartPoint()), 1e-9);
        }
    }
}
