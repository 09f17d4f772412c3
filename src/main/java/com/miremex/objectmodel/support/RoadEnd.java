/*
 * Describes the geometry of one end of a road at a junction: points across the end, lane counts
 * seen from that end, the boundary segments of the end, and connector curves between lanes of two
 * road ends. Lateral offsets come from lane width and delimiter width and are passed to the
 * inherited getPoint. The source flag tells which end of the road this is and flips which lanes
 * count as forward.
 */
package com.miremex.objectmodel.support;

import com.miremex.objectmodel.elements.geometry3d.PointList3D;
import com.miremex.objectmodel.elements.geometry3d.Vector3D;
import com.miremex.objectmodel.elements.graphical.markup.road.Road;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadJunction;
import com.miremex.objectmodel.elements.util.RoadUtilities;
import com.miremex.ui.CurveGeometry;
import com.miremex.ui.LineSegment;
import com.miremex.ui.ShapePathBuilder;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;

public class RoadEnd extends SegmentEnd<Road> {

	public RoadEnd(Road element, RoadJunction connected) {
		super(element, connected);
	}
	
	public RoadEnd(Road element, RoadJunction connected, boolean isSource) {
		super(element, connected, isSource);
	}

	@Override
	public PrecisionPoint getRightEndPoint() {
		// Using the lane count as grid index gives the outer edge of the outermost lane: with 2
		// lanes the offset is 2 × laneWidth + delimiter/2.
		return getLanePoint(getRightLanesCount(), true);
	}


	@Override
	public PrecisionPoint getLeftEndPoint() {
		return getLanePoint(getLeftLanesCount(), false);
	}
	
	private double getLaneWidth() {
		return RoadUtilities.getLaneWidth(element);
	}
	
	public PrecisionPoint getForwardLaneCenter(int laneIndex) {
		// laneIndex 0 of 3 gives grid index 2.5, the center of the lane farthest from the
		// delimiter, and laneIndex 2 gives 0.5.
		double gridIndex = getForwardLanesCount() - 1 - laneIndex + 0.5;
		boolean isReversed = RoadUtilities.isRightDirection(element);
		return getLanePoint(gridIndex, isReversed);
	}
	
	public PrecisionPoint getBacwardLaneCenter(int laneIndex) {
		double gridIndex = getBackwardLanesCount() - 1 - laneIndex + 0.5;
		boolean isReversed = RoadUtilities.isRightDirection(element);
		return getLanePoint(gridIndex, !isReversed);
	}
	
	private PrecisionPoint getLanePoint(double gridIndex, boolean isRightDirection) {
		// With a lane width of 3.5, a delimiter of 1 and a grid index of 2.5, the offset is 9.25,
		// and it is negated for the left side.
		double startX = (getLaneWidth()) * gridIndex + RoadUtilities.getDelimiterWidth(element) / 2d;
		if (!isRightDirection) startX *= -1;
		return getPoint(startX);
	}
	
	public int getRightLanesCount() {
		return isReversed() ? RoadUtilities.getBackwardLanesCount(element) : element.getForwardLanesCount();
	}
	
	public int getLeftLanesCount() {
		return isReversed() ? element.getForwardLanesCount() : RoadUtilities.getBackwardLanesCount(element);
	}

	public int getForwardLanesCount() {
		// At the source end the road's backward lanes count as forward, and at the other end its
		// own forward lanes do.
		return source ? RoadUtilities.getBackwardLanesCount(element) : element.getForwardLanesCount();
	}
	
	public int getBackwardLanesCount() {
		return source ? element.getForwardLanesCount() : RoadUtilities.getBackwardLanesCount(element);
	}
	
	/**
	 * Equals source XOR not right-direction: a source end of a right-direction road is reversed,
	 * and the other end of a non-right-direction road is too.
	 */
	public boolean isReversed() {
		boolean onSourceSide = source;
		boolean onReverseSide = !RoadUtilities.isRightDirection(element);
		if (onReverseSide)
			onSourceSide = !onSourceSide;
		return onSourceSide;
	}

	@Override
	public List<ShapePathBuilder> createBaseSegments(boolean hasvePath) {
		List<ShapePathBuilder> result = new ArrayList<ShapePathBuilder>();
		// The variable named rightEndPoint holds the left end point, and leftEndPoint holds the
		// right.
		PrecisionPoint rightEndPoint = getLeftEndPoint();
		PrecisionPoint leftEndPoint = getRightEndPoint();
		// A transparent delimiter splits the base into two lines around the delimiter gap, with a
		// path between the delimiter edges when hasvePath is true. Otherwise a single straight
		// line crosses the whole end.
		if (RoadUtilities.isTransparentDelimiter(element)) {
			double delimiterWidth = RoadUtilities.getDelimiterWidth(element);
			PrecisionPoint delimLeftPoint = getPoint(-delimiterWidth / 2 );
			PrecisionPoint delimLeftTanget = getTangentPoint(delimLeftPoint, 10.0);
			PrecisionPoint delimRightPoint = getPoint(delimiterWidth / 2);
			PrecisionPoint delimRightTanget = getTangentPoint(delimRightPoint, 10.0);
			result.add(new LineSegment(rightEndPoint, delimLeftPoint));
			if (hasvePath)
				result.addAll(createSegments(this, delimLeftPoint, delimLeftTanget, delimRightPoint, delimRightTanget));
			result.add(new LineSegment(delimRightPoint, leftEndPoint));
		} else {
			result.add(new LineSegment(rightEndPoint, leftEndPoint));
		}
		return result;
	}
	
	
	/**
	 * Here the lane index is used directly as the grid index, with no half-lane shift, and the
	 * target lane sits on the opposite side. The segments are reversed when forwardDirection
	 * differs from the road's right-direction flag.
	 */
	public List<ShapePathBuilder> createLaneConnectorSegments(RoadEnd target, boolean forwardDirection, int laneIndex, int targetLaneIndex) {
		PrecisionPoint base1 = getLanePoint(laneIndex, forwardDirection);
		PrecisionPoint tangent1 = getTangentPoint(base1, 10.0);
		PrecisionPoint base2 = target.getLanePoint(targetLaneIndex, !forwardDirection);
		PrecisionPoint tangent2 = target.getTangentPoint(base2, 10.0);
		List<ShapePathBuilder> segments = createSegments(target, base1, tangent1, base2, tangent2);
		boolean reverse = forwardDirection ^ RoadUtilities.isRightDirection(element);
		if (reverse) {
			segments = CurveGeometry.reverseSegments(segments);
		}

		return segments;
	}
	
	/**
	 * Joins this end's forward lane center to the target's backward lane center.
	 */
	public PointList createLaneConnectorPoints(RoadEnd target, boolean forwardDirection, int laneIndex, int targetLaneIndex) {
		PrecisionPoint base1 = getForwardLaneCenter(laneIndex);
		PrecisionPoint tangent1 = getTangentPoint(base1, 10.0);
		PrecisionPoint base2 = target.getBacwardLaneCenter(targetLaneIndex);
		PrecisionPoint tangent2 = target.getTangentPoint(base2, 10.0);
		return createPointList(target, base1, tangent1, base2, tangent2);
	}
	
	public double getZ() {
		PointList3D points = element.getPointList3D();
		// Adds the road's z to the z of its first 3D point at the source end, or of the point at
		// size minus three at the other end.
		Vector3D v = points.get(source ? 0 : points.size() - 3);
		return element.getZ() + v.getZ();
	}
}
