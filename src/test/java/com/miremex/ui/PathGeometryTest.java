package com.miremex.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.eclipse.draw2d.geometry.PointList;
import org.junit.jupiter.api.Test;

class PathGeometryTest {

    /** The queue layout reverses the template and stores it relative to its new first point. */
    @Test
    void reversesVertexTriplesAndMakesThemRelative() {
        // two vertices, each a triple of a point and its two control points
        PointList points = new PointList(new int[] {0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5});

        PointList reversed = PathGeometry.reversePoints(points);
        assertArrayEquals(new int[] {3, 3, 5, 5, 4, 4, 0, 0, 2, 2, 1, 1}, reversed.toIntArray());

        PointList relative = PathGeometry.toRelativePoints(reversed);
        assertArrayEquals(new int[] {0, 0, 2, 2, 1, 1, -3, -3, -1, -1, -2, -2}, relative.toIntArray());
        // the input lists are left unchanged
        assertArrayEquals(new int[] {0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5}, points.toIntArray());
    }
}
