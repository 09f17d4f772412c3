/*
 * Models a wall markup as a 3D point list and derives from it a list of 2D curve segments, each
 * built from a five-point window that starts every third point. The constructors and setClosed
 * rebuild all segments through updateSegments. setPointList instead compares each window with the
 * old list and rebuilds, through updateSegment, only the segments that are new or whose points
 * moved. It then trims segments the new list no longer yields, and fires the change event last so
 * listeners see finished segments. mayBeFilled reports whether the shape may be filled in the
 * current draw mode.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.objectmodel.elements.geometry3d.PointList3D;
import com.miremex.objectmodel.elements.geometry3d.Vector3D;
import com.miremex.objectmodel.elements.graphical.IClosed;
import com.miremex.objectmodel.elements.graphical.IPolylineModel3D;
import com.miremex.objectmodel.elements.graphical.shapes.IControlPoints;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.NoReport;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.ui.CurveGeometry;
import com.miremex.ui.ShapePathBuilder;
import com.miremex.util.EngineClasses;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;

@EngineClasses({com.miremex.engine.markup.Wall.class})
@Name(typeName = ModelElementType.WALL)
public class Wall extends AbstractWall implements IClosed, IPolylineModel3D, ISegmentModel, IControlPoints {

    // Package-private flag exposed through IControlPoints; setControlPoints fires under the same
    // "Conrol Points" string as this @Property, so the two strings must stay identical.
    @Clone
    @Property("Conrol Points")
    boolean controlPoints = false;

    // The default shape is 14 points given as x, y, z triples: open it yields 14 / 3 - 1 = 3
    // segments, closed it yields 4.
    @Clone
    @Section(SectionName.POINTS_SECTION)
    @Widget(value = WidgetType.TABLE_POINTS_WITH_STRAIT_SEGMENTS)
    @OneElementSelection
    @NoReport
    @Property("pointlist changed")
    private PointList pointList = new PointList3D(new double[]{
            0, 0, 50,
            0, 0, 25,
            0, 20, 0,
            -5, 25, 20,
            80, 20, 55,
            20, 80, -5,
            80, -20, 80,
            5, 80, -35,
            60, -40, 75,
            -40, 35, -40,
            0, -40, 25,
            -40, 0, -15,
            0, -20, 0,
            -45, 0, 20
    });

    // Curve segments built from groups of control points
    @Clone
    private List<ShapePathBuilder> segments;

    // Changing this through setClosed rebuilds every segment, since it changes how many segments
    // the list yields and whether the last one wraps to the start.
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @Label(LabelsRepo.CLOSED)
    @Property("Polyline closed")
    private  boolean closed = false;

    // Segments are built at once from the default points, so getSegments returns a list rather
    // than null right after construction.
    public Wall() {
        updateSegments();
    }

    public Wall(String name) {
        super(name);

        updateSegments();
    }

    @Override
	public boolean isControlPoints() {
		return controlPoints;
	}

    @Override
	public void setControlPoints(boolean controlPoints) {
        Boolean oldControlPoints = this.controlPoints;

		this.controlPoints = controlPoints;

        firePropertyChange("Conrol Points", oldControlPoints, this.controlPoints);
	}

    @Override
    public boolean isClosed() {
        return closed;
    }

    @Override
    public void setClosed(boolean closed) {
        boolean oldClosed = isClosed();

        this.closed = closed;
        // Segments are rebuilt before the event fires, so listeners already see the new segment
        // count.
        updateSegments();

        firePropertyChange("Polyline closed", oldClosed, closed);
    }

    @Override
    public PointList getPointList() {
        return pointList;
    }

    @Override
    public List<ShapePathBuilder> getSegments() {
        return segments;
    }

    // Rebuilds the segment at segInd from points 3 * segInd to 3 * segInd + 4, wrapping with
    // modulo; only window points 0, 2, 3 and 4 reach createSegment, as x and y. It replaces the
    // existing entry, or appends when segInd is not below the list size, which setPointList
    // reaches by visiting indices in ascending order. It does nothing while segments is null.
    protected void updateSegment(int segInd) {
        if (segments != null) {
            int pointsNum = pointList.size();
            PrecisionPoint[] pnts = new PrecisionPoint[5];

            for (int i = 0; i < 5; i++) {
                int ind = (3*segInd + i) % pointsNum;
                Vector3D v = ((PointList3D)pointList).get(ind);
                pnts[i] = new PrecisionPoint(v.getX(), v.getY());
            }

            ShapePathBuilder seg = CurveGeometry.createSegment(pnts[0], pnts[2], pnts[3], pnts[4]);

            if (segInd < segments.size()) {
                segments.set(segInd, seg);
            } else {
                segments.add(seg);
            }
        }
    }

	// Discards the old list and builds all segments from scratch: n open points give n / 3 - 1
	// segments, closed ones n / 3, and neighbouring segments share two points. Example: 12 closed
	// points give 4 segments, the last reading indices 9, 10, 11, 0, 1 by wrapping; fewer than 6
	// open points give none.
	protected void updateSegments() {
        segments = new ArrayList<>();
        PrecisionPoint[] pnts = new PrecisionPoint[5];

        int pointsNum = pointList.size();
        int numSeg = isClosed() ? pointsNum / 3 : (pointsNum / 3) - 1;

        for (int segInd = 0; segInd < numSeg; segInd++) {
            for (int i = 0; i < 5; i++) {
                Vector3D v = ((PointList3D)pointList).get( (3*segInd + i) % pointsNum);
                pnts[i] = new PrecisionPoint(v.getX(), v.getY());
            }

            ShapePathBuilder seg = CurveGeometry.createSegment(pnts[0], pnts[2], pnts[3], pnts[4]);
            segments.add(seg);
        }
	}

    @Override
    public void setPointList(PointList pointList) {
        if(pointList == null) {
            throw new IllegalArgumentException("Points must not be null!");
        }

        PointList oldPoints = this.pointList;

        // Plain lists are copied into a new PointList3D because updateSegment, updateSegments and
        // mayBeFilled cast the stored list to PointList3D.
        if (pointList instanceof PointList3D) {
            this.pointList = pointList;
        } else {
            this.pointList = new PointList3D();
            this.pointList.addAll(pointList);
        }

        PrecisionPoint p1 = new PrecisionPoint();
        PrecisionPoint p2 = new PrecisionPoint();

        // Counts come from the incoming list, using the same open/closed formula as
        // updateSegments.
        int pointsNum = pointList.size();
        int numSeg = isClosed() ? pointsNum / 3 : (pointsNum / 3) - 1;
        for (int segInd = 0; segInd < numSeg; segInd++) {
            // A segment with no existing entry must be built whatever its points are.
            boolean updated = segInd >= segments.size();
            for (int i = 0; i < 5; i++) {
                int ind = (3*segInd + i) % pointsNum;

                // An index past the old list means this window has no old counterpart; breaking
                // here also keeps the modulo below from dividing by zero when the old list is
                // empty.
                if (ind >= oldPoints.size()) {
                    updated = true;
                    break;
                }

                pointList.getPoint(p1, ind);
                oldPoints.getPoint(p2, (3*segInd + i) % oldPoints.size());
                // Example: a point moving from (0, 20) to (0, 20.05) keeps the old segment, while
                // a move to (0, 20.2) rebuilds it.
                if (p1.getDistance(p2) > 0.1) {
                    updated = true;
                    break;
                }
            }

            if (updated) {
                updateSegment(segInd);
            }
        }

        // Drops surplus segments from the end; an open list going from 14 to 9 points goes from 3
        // to 2 segments, so one is removed. A negative old count, from fewer than 3 open points,
        // removes nothing.
        int oldNumSeg = isClosed() ? oldPoints.size() / 3 : (oldPoints.size() / 3) - 1;
        for (int ind = numSeg; ind < oldNumSeg; ind++) {
            segments.remove(segments.size() - 1);
        }

        firePropertyChange("pointlist changed", oldPoints, this.pointList);
    }

    // Matches the simple name of the engine class listed in @EngineClasses.
    @Override
    public String getEngineShapeClassName() {
        return "Wall";
    }

    // Outside 3D display any wall may be filled; in 3D only a wall whose points all lie at z = 0
    // may, so the default points, which have non-zero z values, return false there.
    public boolean mayBeFilled() {
        if (!ModelUtilities.getDrawMode(this).isShowIn3D()) {
            return true;
        }

        for(Iterator iter = ((PointList3D)this.getPointList()).iterator(); iter.hasNext();) {
			Vector3D point = (Vector3D) iter.next();
            if (point.getZ() != 0) {
                return false;
            }
		}

        return true;
    }

}
