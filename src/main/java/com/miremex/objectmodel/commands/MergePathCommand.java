/*
 * Merges two segment-based paths that meet at a node into one path and removes the node, putting
 * it back into its container on undo. The node constructor records the original geometry,
 * endpoints and containers, and derives the reversal flags from which end of each path touches the
 * node. The flag constructor leaves node null, which skips all node handling. calculateNewValues
 * joins absolute copies of the paths and, when the segments at the join continue each other, drops
 * the redundant points.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.geometry3d.PointList3D;
import com.miremex.objectmodel.elements.geometry3d.PrecisionPointList;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.IPolylineModel;
import com.miremex.objectmodel.elements.graphical.connections.IConnectable;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.markup.ISegmentModel;
import com.miremex.ui.ArcChain;
import com.miremex.ui.ArcSegment;
import com.miremex.ui.GeometryUtils;
import com.miremex.ui.LineSegment;
import com.miremex.ui.PathGeometry;
import com.miremex.ui.ShapePathBuilder;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PrecisionPoint;

public class MergePathCommand<T extends AbstractGraphicalElement & IPolylineModel & IConnection & ISegmentModel> extends AbstractMergeCommand<T> {

	protected IConnectable node;
	protected IContainer nodeParent;

	public MergePathCommand(T inPath, T outPath, IConnectable node) {
		this.inPath = inPath;
		this.outPath = outPath;
		this.node = node;
		this.inPathX = inPath.getX();
		this.inPathY = inPath.getY();
		this.pointList = inPath.getPointList();
		this.inPathSource = inPath.getSource();
		this.inPathTarget = inPath.getTarget();
		this.outPuathSource = outPath.getSource();
		this.outPathTarget = outPath.getTarget();
		this.pathParent = getContainer(outPath);
		this.nodeParent = getContainer((AbstractModelElement) node);
		// The in path is reversed when it starts at the node, so its points end there; the out
		// path is reversed when it ends at the node, so its points start there.
		this.inReversed = inPath.getSource() == node;
		this.outReversed = outPath.getTarget() == node;
}

	public MergePathCommand(T inPath, T outPath, boolean inReversed, boolean outReversed) {
		this.inPath = inPath;
		this.outPath = outPath;
		this.inReversed = inReversed;
		this.outReversed = outReversed;
	}
	
	@Override
	protected void setInitialValues() {
		super.setInitialValues();
		if(node != null)
		this.nodeParent = getContainer((AbstractModelElement) node);
	}

	@Override
	public void undo() {
		super.undo();
		//restore node
		boolean transaction = MiremexWorkspace.getWorkspace().acquireTransaction();
		try {
			if(nodeParent != null)
				nodeParent.addModelElement((AbstractModelElement) node);
		} finally {
			if(transaction)
				MiremexWorkspace.getWorkspace().endTransaction();
		}
			
	}

	@Override
	protected void calculateNewValues() {
		PrecisionPoint inTranslate = new PrecisionPoint(inPath.getX(), inPath.getY());
		PrecisionPoint outTranslate = new PrecisionPoint(outPath.getX(), outPath.getY());
		// Works on copies, so translation and reversal leave the paths' own lists untouched; the
		// casts require both lists to be PrecisionPointList.
		PrecisionPointList inPoints = (PrecisionPointList) inPath.getPointList().getCopy();
		PrecisionPointList outPoints = (PrecisionPointList) outPath.getPointList().getCopy();
		inPoints.translate(inTranslate);
		outPoints.translate(outTranslate);
		if (inReversed) {
			inPoints = (PrecisionPointList) PathGeometry.reversePoints(inPoints);
		}
		if (outReversed) {
			outPoints = (PrecisionPointList) PathGeometry.reversePoints(outPoints);
		}
		PrecisionPoint p = new PrecisionPoint();
		// Reads the third and sixth points from the end of the in list and the fourth point of the
		// out list, so the lists need at least six and four points.
		Point pPrev = inPoints.getPoint(inPoints.size() - 3);
		Point pPrevPrev = inPoints.getPoint(inPoints.size() - 6);
		Point nPrev = outPoints.getPoint(3);
		// The in path's last point is always dropped; out points are then appended from index 2
		// unless the arc case moves the start to 3.
		inPoints.removePoint(inPoints.size() - 1);
		int i = 2;
		ShapePathBuilder inSegment = ((ISegmentModel) inPath).getSegments().get(((ISegmentModel) inPath).getSegments().size()-1);
		ShapePathBuilder outSegment = ((ISegmentModel) outPath).getSegments().get(0);
		// verify if points are collinear if they are segments, otherwise check if arcs are identical
		if(inSegment instanceof LineSegment && outSegment instanceof LineSegment) {
			// For collinear straight segments across the join, three more in points are removed so
			// the two lines become one.
			if (GeometryUtils.isCollinear(nPrev, pPrev, pPrevPrev)) {
				inPoints.removePoint(inPoints.size() - 1);
				inPoints.removePoint(inPoints.size() - 1);
				inPoints.removePoint(inPoints.size() - 1);
			}
		} else if(inSegment instanceof  ArcChain && outSegment instanceof ArcChain) {
			ArcChain inChain = (ArcChain)inSegment;
			ArcChain outChain = (ArcChain)outSegment;
			ArcSegment inArc = null;
			ArcSegment outArc = null;
			double threshold = 0.01;
			// Takes the in chain's second arc and the out chain's first arc, falling back to the
			// chain's other arc when the sweep magnitude is at most 0.01.
			if(Math.abs(inChain.getSecond().sweepAngle) > threshold)
				inArc = inChain.getSecond();
			else if(Math.abs(inChain.getFirst().sweepAngle) > threshold)
				inArc = inChain.getFirst();
			if(Math.abs(outChain.getFirst().sweepAngle) > threshold)
				outArc = outChain.getFirst();
			else if(Math.abs(outChain.getSecond().sweepAngle) > threshold)
				outArc = outChain.getSecond();
			if(inArc != null && outArc != null) {
				// Arc centres are relative to each path's position, so path offsets are added
				// first; for example, in at x 100 with centre 5 and out at x 90 with centre 15
				// give dx = 105 - 105 = 0.
				double dx = inPath.getX() + inArc.centerX - (outPath.getX() + outArc.centerX);
				double dy = inPath.getY() + inArc.centerY - (outPath.getY() + outArc.centerY);
				// check arc equality
				// just check that centers and radiuses match
				if(Math.abs(inArc.radius - outArc.radius) < threshold &&
						Math.abs(dx) < threshold && Math.abs(dy) < threshold) {
					// For matching arcs, two more in points are removed and copying starts at out
					// index 3.
					inPoints.removePoint(inPoints.size() - 1);
					inPoints.removePoint(inPoints.size() - 1);
					i = 3;
				}
			}
		}
		for (int j = i; j < outPoints.size(); j++) {
			// 3D lists are copied through their own get and add rather than through the 2D point
			// read into p.
			if(inPoints instanceof PointList3D && outPoints instanceof PointList3D) {
				((PointList3D) inPoints).add(((PointList3D) outPoints).get(j));
			}
			else {
				outPoints.getPoint(p, j);
				inPoints.addPoint(p);
			}
		}
		if (inReversed) {
			inPoints = (PrecisionPointList) PathGeometry.reversePoints(inPoints);
		}
		Point position = inPoints.getFirstPoint();
		newPointList = PathGeometry.toRelativePoints(inPoints);
		newX = position.preciseX();
		newY = position.preciseY();
	}

	@Override
	protected void mergePaths() {
		// Removes the node after the inherited merge; undo puts it back.
		super.mergePaths();
		// also remove the node
		if (nodeParent != null)
			nodeParent.removeModelElement((AbstractModelElement) node);
	}
}
