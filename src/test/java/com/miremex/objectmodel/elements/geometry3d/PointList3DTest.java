/*
 * Checks that PointList3D keeps each point's z with its x and y through reversal, 2D insertion,
 * removal and copying. It also checks that vectors returned by get write through to the list and
 * its bounds. threePoints gives (0,0,1), (10,0,2) and (10,10,3).
 */
package com.miremex.objectmodel.elements.geometry3d;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.junit.jupiter.api.Test;

class PointList3DTest {

    private static PointList3D threePoints() {
        PointList3D list = new PointList3D();
        list.add(new Vector3DImpl(0, 0, 1));
        list.add(new Vector3DImpl(10, 0, 2));
        list.add(new Vector3DImpl(10, 10, 3));
        return list;
    }

    @Test
    void zStaysWithItsPointThroughEdits() {
        PointList3D list = threePoints();
        list.reverse();
        assertEquals(3, list.get(0).getZ());
        assertEquals(10, list.get(0).getY());
        // After the reverse, the z values read 3, 2, 1. A 2D point inserted at index 1 gets z 0
        // and pushes z 2 to index 2. Removing it brings back 3, 2, 1, so the copy's last point has
        // z 1.
        list.insertPoint(new PrecisionPoint(5, 5), 1);
        assertEquals(0, list.get(1).getZ());
        assertEquals(2, list.get(2).getZ());
        list.removePrecisePoint(1);
        assertEquals(2, list.get(1).getZ());
        PointList3D copy = list.getPreciseCopy();
        assertEquals(1, copy.get(2).getZ());
    }

    @Test
    void liveVectorWritesThroughAndBoundsFollowTranslation() {
        PointList3D list = threePoints();
        // Moving point 1 to x 20 widens the bounds to span x 0..20, a width of 20. Translating by
        // (5, 0, 1) then moves the left edge to 5 and raises that point's z from 7 to 8.
        list.get(1).setZ(7);
        list.get(1).setX(20);
        assertEquals(7, list.getPoint3D(1).getZ());
        assertEquals(20, list.getPrecisePoint(1).preciseX(), 1e-12);
        assertEquals(20, list.getPreciseBounds().preciseWidth(), 1e-12);
        list.performTranslate(5, 0, 1);
        assertEquals(5, list.getPreciseBounds().preciseX(), 1e-12);
        assertEquals(8, list.get(1).getZ());
    }
}
