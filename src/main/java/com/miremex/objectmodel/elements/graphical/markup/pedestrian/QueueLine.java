/*
 * Models a pedestrian queue drawn as a chain of curve segments over a flat point list, where every
 * three points start a new segment and each segment reads five consecutive points. updateSegments
 * rebuilds the whole segment list from the current points. setPointList instead compares new
 * points with old ones, rebuilds only the segments that changed through updateSegment, then trims
 * surplus segments from the tail. The segments list must exist before setPointList runs, which
 * both constructors ensure by calling updateSegments. The class also carries a control-points flag
 * and the policy for a full queue.
 */
package com.miremex.objectmodel.elements.graphical.markup.pedestrian;

import com.miremex.engine.markup.QueuePath;
import com.miremex.objectmodel.elements.geometry3d.PointList3D;
import com.miremex.objectmodel.elements.geometry3d.PrecisionPointList;
import com.miremex.objectmodel.elements.graphical.markup.ISegmentModel;
import com.miremex.objectmodel.elements.graphical.shapes.IControlPoints;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.CurveGeometry;
import com.miremex.ui.ModelElementType;
import com.miremex.ui.ShapePathBuilder;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;

@EngineClasses({QueuePath.class})
@Name(typeName = ModelElementType.QUEUE_LINE)
public class QueueLine extends AbstractQueuePath implements ISegmentModel, IControlPoints {
    // Cached curve segments, one per group of three points; segment k is built from points 3k to
    // 3k+4.
    @Clone
    private List<ShapePathBuilder> segments;

    @Clone
    @Property("Conrol Points")
    boolean controlPoints = false;

    // Defaults to extending the queue into free space; setExceededQueuePolicy fires under this
    // @Property key.
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.EXCEEDED_QUEUE_POLICY_RADIO)
    @Label(LabelsRepo.WHEN_QUEUE_IS_FULL)
    @Property("Exceeded Queue Policy")
    private ExceededQueuePolicyEnum exceededQueuePolicy = ExceededQueuePolicyEnum.EXTEND_QUEUE_TO_THE_FREE_SPACE;


    // Segments are built right after construction so getSegments and setPointList have a list to
    // work on.
    public QueueLine() {
        super();
        updateSegments();
    }

    public QueueLine(String name) {
        super(name);
        updateSegments();
    }

    @Override
    protected PointList createDefaultPointList() {
        // Twenty-four values read as 12 x,y points, which give 12 / 3 - 1 = 3 segments starting at
        // points 0, 3 and 6.
        return new PrecisionPointList(0.0,
                0.0,
                17.8d,
                0.0,
                25.0,
                0.0,
                50.0,
                0.0,
                25.0,
                0.0,
                73.7,
                0.0,
                30.0,
                60.0,
                6.3,
                60.0,
                55.0,
                60.0,
                80.0,
                60.0,
                55.0,
                60.0,
                80.0,
                60.0);
    }

    @Override
    public boolean isControlPoints() {
        return controlPoints;
    }

    @Override
    public void setControlPoints(boolean b) {
        Boolean old = this.controlPoints;
        this.controlPoints = b;
        firePropertyChange("Conrol Points", old, b);
    }

    @Override
    public List<ShapePathBuilder> getSegments() {
        return segments;
    }

    // Rebuilds one segment from points 3*segPart to 3*segPart+4 of the current pointList,
    // replacing it in place or appending it past the end. It does nothing if segments was never
    // built. The curve takes the first, third, fourth and fifth of the five points.
    protected void updateSegment(int segPart) {
        if (segments != null) {
            int size = pointList.size();
            PrecisionPoint[] q = new PrecisionPoint[5];
            for (int i = 0; i < q.length; i++) {
                q[i] = new PrecisionPoint();
            }
            for (int i = 0; i < 5; i++) {
                // In an open list of 12 points, segPart 2 reads indices 6 to 10, so the modulo
                // does not wrap; it only wraps when isClosed allows one segment per three points.
                int index = (3 * segPart + i) % size;
                pointList.getPoint(q[i], index);
            }
            ShapePathBuilder segment = CurveGeometry.createSegment(q[0], q[2], q[3], q[4]);
            if (segPart < segments.size()) {
                segments.set(segPart, segment);
            } else {
                segments.add(segment);
            }
        }
    }

    // Discards the old list and builds every segment afresh. An open list of n points gives n / 3
    // - 1 segments by integer division, so 12, 13 or 14 points give 3, and fewer than 6 points
    // give none.
    protected void updateSegments() {
        segments = new ArrayList<>();
        PrecisionPoint[] q = new PrecisionPoint[5];
        int size = pointList.size();
        int segNum = isClosed() ? size / 3 : size / 3 - 1;
        for (int segPart = 0; segPart < segNum; segPart++) {
            int start = 3 * segPart;
            for (int i = 0; i < 5; i++) {
                // The cast requires the point list to hand back PrecisionPoint instances.
                q[i] = (PrecisionPoint) pointList.getPoint((start + i) % size);
            }
            segments.add(CurveGeometry.createSegment(q[0], q[2], q[3], q[4]));
        }
    }

    // Returns false, so every segment count in this class uses the open formula size / 3 - 1.
    private boolean isClosed() {
        //@TODO for now not supported
        return false;
    }

    // Refreshes only segments whose points moved more than 0.1, fall past the old list's end or
    // lie past the old segment count, then trims surplus segments from the tail.
    @Override
    public void setPointList(PointList list) {

        if (list == null) {
            throw new IllegalArgumentException("Points must not be null!");
        }

        // The previous list is kept both to compare against and as the event's old value.
        PointList oldPointList = pointList;

        // A PointList3D is stored as given and shared with the caller; any other list is copied
        // into a new PointList3D.
        if (list instanceof PointList3D) {
            pointList = list;
        } else {
            pointList = new PointList3D();
            pointList.addAll(list);
        }

        PrecisionPoint np = new PrecisionPoint();
        PrecisionPoint op = new PrecisionPoint();

        int pointsNumber = list.size();
        // Example: shrinking from 12 to 9 points gives 2 new segments against 3 old ones, so
        // segments 0 and 1 are compared point by point and the trimming loop removes one segment
        // from the tail.
        int segmentsNumber = isClosed() ? pointsNumber / 3 : pointsNumber / 3 - 1;
        int oldSegmentsNumber = isClosed() ? oldPointList.size() / 3 : oldPointList.size() / 3 - 1;

        // updateSegment reads pointList, which already holds the new points, so this loop must run
        // after the assignment above.
        for (int segPart = 0; segPart < segmentsNumber; segPart++) {
            boolean changed = false;
            for (int i = 0; i < 5; i++) {
                int index = (3 * segPart + i) % pointsNumber;
                // Indices with no old counterpart, or segments past the old count, force a
                // rebuild. Growing from 9 to 12 points, segment 2 is past the old count of 2 and
                // is appended by updateSegment.
                if (index >= oldPointList.size() || segPart >= oldSegmentsNumber) {
                    changed = true;
                    break;
                }
                list.getPoint(np, index);
                oldPointList.getPoint(op, index);
                // A move of 0.1 or less keeps the cached segment.
                if (np.getDistance(op) > 0.1) {
                    changed = true;
                    break;
                }
            }
            if (changed) {
                // update the segment
                updateSegment(segPart);
            }
        }
        // Removing from the tail relies on segments holding oldSegmentsNumber entries, which
        // leaves segmentsNumber entries afterwards.
        for (int segPart = segmentsNumber; segPart < oldSegmentsNumber; segPart++) {
            // remove redundant segments
            segments.remove(segments.size() - 1);
        }

        // The event fires only after the segments match the new points.
        firePropertyChange("pointlist changed", oldPointList, pointList);
    }

    @Override
    @CodeGenMethod
    public String getEngineShapeClassName() {
        return "QueuePath";
    }

    // Fixed at 2; it is neither stored nor editable.
    public float getLineWidth() {
        return 2;
    }


    public ExceededQueuePolicyEnum getExceededQueuePolicy() {
        return exceededQueuePolicy;
    }

    public void setExceededQueuePolicy(ExceededQueuePolicyEnum exceededQueuePolicy) {
        ExceededQueuePolicyEnum old = this.exceededQueuePolicy;
        this.exceededQueuePolicy = exceededQueuePolicy;
        firePropertyChange("Exceeded Queue Policy", old, this.exceededQueuePolicy);
    }
}
