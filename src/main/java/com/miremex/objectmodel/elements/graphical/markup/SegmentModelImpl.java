package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.ui.CurveGeometry;
import com.miremex.ui.ShapePathBuilder;
import com.miremex.util.CloneSupport;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;

/**
 * Implementation of <code>ISegmentModel</code> that provides method to set points for model segment.
 *
 */
public class SegmentModelImpl implements ISegmentModel, Cloneable {

    /**
     * Creates new model for specified control points.
     * @param pointList list of control points
     */
    public SegmentModelImpl(PointList pointList) {
        // Builds all segments at once. updateSegmets later patches only the segments that changed.
        this.segments = CurveGeometry.segmentsFromPoints(pointList);
    }



    /**
     * Creates an empty model.
     */
    public SegmentModelImpl() {
    }

    /**
     * Rebuilds the segments whose control points changed and drops the segments
     * that no longer exist in the new point list.
     */
    public void updateSegmets(PointList oldPoints, PointList newPoints) {

        PrecisionPoint p = new PrecisionPoint();
        PrecisionPoint op = new PrecisionPoint();
        // One segment per three points, minus one. For example, 10 points give 2 segments. Segment
        // i reads points 3i to 3i+4.
        for (int i = 0; i < newPoints.size() / 3 - 1; i++) {
            boolean changed = false;
            for (int j = 0; j < 5; j++) {
                int pothis = 3 * i + j;
                // A segment whose points run past the old list, or whose index is past the old
                // segment count, is new, so it is always rebuilt or appended.
                if (pothis >= oldPoints.size() || i >= oldPoints.size() / 3 - 1) {
                    changed = true;
                    break;
                }
                newPoints.getPoint(p, pothis);
                oldPoints.getPoint(op, pothis);
                // Moves of 0.1 or less are treated as unchanged, so tiny jitter does not rebuild
                // the segment.
                if (p.getDistance(op) > 0.1) {
                    changed = true;
                    break;
                }
            }
            if (changed) {
                // Rebuilding in ascending order keeps append-at-end correct for segments beyond
                // the old count.
                setSegment(i, newPoints);
            }
        }

        // Old segment count. Any excess over the new count is dropped from the tail, one per
        // iteration.
        int orig = oldPoints.size() / 3 - 1;
        for (int i = newPoints.size() / 3 - 1; i < orig; i++) {
            // need to remove the segment, it has been trimmed
            segments.remove(segments.size() - 1);
        }
    }

    @Override
    public List<ShapePathBuilder> getSegments() {
        return segments;
    }

    /**
     * Rebuilds the segment with the given index from its control points,
     * appending it if the index is past the end of the list.
     */
    private void setSegment(int segmentNum, PointList pointList) {
        // After setting a null list, setSegment does nothing. updateSegmets may still throw when
        // it trims.
        if (segments == null) {
            return;
        }
        PrecisionPoint[] points = new PrecisionPoint[5];
        for (int i = 0; i < 5; i++) {
            int pothis = 3 * segmentNum + i;
            points[i] = new PrecisionPoint();
            pointList.getPoint(points[i], pothis);
        }

        // Point 1 of each five is read but not passed. The curve uses points 0, 2, 3 and 4.
        ShapePathBuilder segment = CurveGeometry.createSegment(points[0], points[2], points[3], points[4]);
        // An index inside the list replaces that segment. Any other index appends, which assumes
        // the index equals the current size.
        if (segmentNum < segments.size()) {
            segments.set(segmentNum, segment);
        } else {
            segments.add(segment);
        }
    }

    @Clone
    private List<ShapePathBuilder> segments = new ArrayList<>();

    public void createSegments(PointList pointList) {
        segments = CurveGeometry.segmentsFromPoints(pointList);
    }

    @Override
    public Object clone() {
        SegmentModelImpl clone = new SegmentModelImpl();
        // Fields marked @Clone, including the segment list, are copied by CloneSupport onto a
        // fresh instance.
        CloneSupport.cloneFields(this, clone);
        return clone;
    }

    @Override
    public String toString() {
        // Throws NullPointerException if createSegments was given input that yields a null list.
        return segments.toString();
    }
}
