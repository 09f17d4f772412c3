/*
 * Transforms path point lists and detects paths that cross storage outlines. reversePoints and
 * toRelativePoints work on a copy, with a separate branch for PointList3D. crossesPolygon tests
 * the straight segments of a path, placed at the path's position, against the four edges of a
 * corner array. crossesStorage and findCrossingPath fetch those corners from GeometryUtils and
 * pass them to crossesPolygon.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.geometry3d.PointList3D;
import com.miremex.objectmodel.elements.geometry3d.Vector3D;
import com.miremex.objectmodel.elements.graphical.markup.Path;
import com.miremex.objectmodel.elements.graphical.markup.Storage;
import com.miremex.objectmodel.elements.graphical.markup.StorageTypeEnum;
import com.miremex.objectmodel.elements.util.ModelUtilities;

import org.eclipse.draw2d.geometry.Geometry;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;

public class PathGeometry {
    
    //-----------------------------------------------------------------------------------------------------------------
    // path geometry utils
    //-----------------------------------------------------------------------------------------------------------------
    
    /** reverses start, center and end points */
    public static PointList reversePoints(PointList pointList) {
        PointList t = pointList.getCopy();
        // Points come in triples of start, center and end, and size is the index of the last full
        // triple; e.g. 9 points give size 2. Points past the last multiple of three keep their
        // copied values.
        int size = (pointList.size() / 3) - 1;
        if (t instanceof PointList3D) {
            PointList3D t3 = (PointList3D) t;
            PointList3D p3 = (PointList3D) pointList;
            final int startIdx = 0;
            final int centerIdx = 1;
            final int endIdx = 2;
            for (int shift = 0; shift <= size; shift++) {
                Vector3D point1 = p3.get(shift * 3 + startIdx);
                Vector3D center = p3.get(shift * 3 + centerIdx);
                Vector3D point2 = p3.get(shift * 3 + endIdx);
                // Triple k is read from the original list and written to slot size - k, so writes
                // into the copy never affect later reads. Within a triple, start stays first while
                // center and end swap places; e.g. A B C D E F becomes D F E A C B.
                int layer = 3 * (size - shift);
                // starts from (size * 3), reverse
                t3.set(layer + startIdx, point1);
                t3.set(layer + endIdx, center);
                t3.set(layer + centerIdx, point2);
            }
            return t;
        }
        final int startIdx = 0;
        final int centerIdx = 1;
        final int endIdx = 2;
        for (int shift = 0; shift <= size; shift++) {
            Point t1 = pointList.getPoint(shift * 3 + startIdx);
            Point t2 = pointList.getPoint(shift * 3 + centerIdx);
            Point t3 = pointList.getPoint(shift * 3 + endIdx);
            int layer = 3 * (size - shift);
            // starts from (size * 3), reverse
            t.setPoint(t1, layer + startIdx);
            t.setPoint(t2, layer + endIdx);
            t.setPoint(t3, layer + centerIdx);
        }
        return t;
    }
    
    /** subtracts first point from all points in the given point list, making it position-independent */
    public static PointList toRelativePoints(PointList pointList) {
        PointList t = pointList.getCopy();
        if (pointList instanceof PointList3D) {
            PointList3D p3 = (PointList3D) pointList;
            PointList3D t3 = (PointList3D) t;
            // The first point is read from the original list, and each point of the copy is
            // shifted by it.
            Vector3D firstPoint = p3.getPoint3D(0);
            for (int i = 0; i < pointList.size(); i++) {
                Vector3D point = t3.getPoint3D(i);
                point.setX(point.getX() - firstPoint.getX());
                point.setY(point.getY() - firstPoint.getY());
                point.setZ(point.getZ() - firstPoint.getZ());
            }
            return t;
        }
        Point firstPoint = pointList.getFirstPoint();
        // One PrecisionPoint is reused for every index and keeps fractional coordinates through
        // the shift before setPoint stores it; e.g. (5, 5), (8, 9) become (0, 0), (3, 4).
        Point allocPoint = new PrecisionPoint();
        for (int i = 0; i < pointList.size(); i++) {
            pointList.getPoint(allocPoint, i);
            allocPoint.translate(-firstPoint.preciseX(), -firstPoint.preciseY());
            t.setPoint(allocPoint, i);
        }
        return t;
    }
    
    public static boolean crossesPolygon(Path path, double[] polyPoints) {
        // A null corner array means there is nothing to cross.
        if (polyPoints == null) {
            return false;
        }
        double pathX = path.getX();
        double pathY = path.getY();
        // Only the first four corners are read, so polyPoints must hold at least eight values.
        // Edge i joins corner i to corner (i + 1) % 4, which closes the outline, and corners are
        // truncated to int.
        int edges = 4;
        int[] x = new int[edges];
        int[] y = new int[edges];
        for (int i = 0; i < x.length; i++) {
            x[i] = (int) polyPoints[2 * i];
            y[i] = (int) polyPoints[2 * i + 1];
        }
        
        // checks every straight segment of the path against every edge of the polygon
        for (ShapePathBuilder segment : path.getSegments()) {
            // Segments other than LineSegment are not tested.
            if (segment instanceof LineSegment) {
                LineSegment edge = (LineSegment) segment;
                PrecisionPoint p1 = edge.getStartPoint();
                PrecisionPoint p2 = edge.getEndPoint();
                for (int i = 0; i < x.length; i++) {
                    // Segment ends are relative to the path, so the path position, truncated to
                    // int, is added before each segment is tested against an edge.
                    if (Geometry.linesIntersect(p1.x + (int) pathX, p1.y + (int) pathY, p2.x + (int) pathX,
                            p2.y + (int) pathY, x[i], y[i], x[(i + 1) % edges], y[(i + 1) % edges])) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    public static boolean crossesStorage(Path path, Storage s, boolean identifier) {
        // A null corner array from GeometryUtils yields false.
        double[] storageCorners = GeometryUtils.getStorageCorners(s, identifier);
        return crossesPolygon(path, storageCorners);
    }
    
    public static Path findCrossingPath(Storage storage, StorageTypeEnum type, boolean guiIdentifier) {
        // Returns null when no corners can be computed or the storage has no parent active object
        // class.
        double[] storiageCorners = GeometryUtils.computeStorageCorners(storage, type, guiIdentifier);
        if (storiageCorners == null) {
            return null;
        }
        ActiveObjectClass aoc = ModelUtilities.getParentAoc(storage);
        if (aoc == null) {
            return null;
        }
        // The first crossing path in the class's path order is returned, so when several paths
        // cross, the result depends on that order.
        for (Path path : aoc.getPaths()) {
            if (crossesPolygon(path, storiageCorners)) {
                return path;
            }
        }
        return null;
    }
}
