/*
 * Computes the geometry of one connector made by joining two. Both point lists are copied, moved
 * to absolute coordinates and turned so the in path ends where the out path starts. The join
 * vertex is dropped when it lies in line with its neighbours, the out points are appended, and the
 * result is turned back to the in path's direction. The result goes into the inherited
 * newPointList, newX and newY.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.graphical.connections.Connector;
import com.miremex.ui.GeometryUtils;
import com.miremex.ui.PathGeometry;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;

public class MergeConnectorsCommand extends AbstractMergeCommand<Connector> {

	private PointList absolutePointList;

	public MergeConnectorsCommand(Connector inPath, Connector outPath, boolean inReversed, boolean outReversed) {
		this.inPath = inPath;
		this.outPath = outPath;
		this.inReversed = inReversed;
		this.outReversed = outReversed;
	}

	@Override
	protected void calculateNewValues() {
		PrecisionPoint inTranslate = new PrecisionPoint(inPath.getX(), inPath.getY());
		PrecisionPoint outTranslate = new PrecisionPoint(outPath.getX(), outPath.getY());
		PointList inPoints = inPath.getPointList().getCopy();
		PointList outPoints = outPath.getPointList().getCopy();
		inPoints.translate(inTranslate);
		outPoints.translate(outTranslate);
		if (inReversed) {
			inPoints.reverse();
		}
		if (outReversed) {
			outPoints.reverse();
		}
		PrecisionPoint inHalfPoint = new PrecisionPoint();
		PrecisionPoint inPoint = new PrecisionPoint();
		PrecisionPoint outPoint = new PrecisionPoint();
		PrecisionPoint outHalfPoint = new PrecisionPoint();
		// Reads the last two in points and the first two out points, so each connector needs at
		// least two points.
		inPoints.getPoint(inHalfPoint, inPoints.size()-2);
		inPoints.getPoint(inPoint, inPoints.size()-1);
		outPoints.getPoint(outPoint, 0);
		outPoints.getPoint(outHalfPoint, 1);
		// check if middle points are "in one line" with one of out path points
		double p1 = GeometryUtils.getCrossProduct2(inPoint, outPoint, inHalfPoint);
		double p2 = GeometryUtils.getCrossProduct2(inPoint, outHalfPoint, inHalfPoint);
		// When both cross products are zero, the in path's end and the out path's start are both
		// removed; for example, in (0,0),(10,0) and out (10,0),(20,0) merge into (0,0),(20,0).
		if (GeometryUtils.isZero(p1) && GeometryUtils.isZero(p2)) {
			inPoints.removePoint(inPoints.size()-1);
			outPoints.removePoint(0);
		}
		for (int i = 0; i < outPoints.size(); i++) {
			inPoints.addPoint(outPoints.getPoint(i));
		}
		if (inReversed) {
			inPoints.reverse();
		}
		absolutePointList = inPoints.getCopy();
		Point position = inPoints.getFirstPoint();
		newPointList = PathGeometry.toRelativePoints(inPoints);
		newX = position.preciseX();
		newY = position.preciseY();
	}
	
	/**
	 * Recomputes on every call, so it also overwrites newPointList, newX and newY.
	 */
	public PointList getAbsolutePointList () {
		calculateNewValues();
		return absolutePointList;
	}

}
