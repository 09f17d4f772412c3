/*
 * A path-specific segment end that builds the connector points from this end to another segment
 * end.
 */
package com.miremex.objectmodel.support;

import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.markup.Path;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;

public class PathEnd extends SegmentEnd<Path> {

	public PathEnd(Path element, AbstractGraphicalElement connected, boolean isSource) {
		super(element, connected, isSource);
	}

	/**
	 * Each end gives its base point and a tangent point taken at 10.0 from it, and createPointList
	 * joins the four points.
	 */
	public PointList createConnectorPoints(SegmentEnd<?> target) {
		PrecisionPoint base1 = getBasePoint();
		PrecisionPoint tangent1 = getTangentPoint(base1, 10.0);
		PrecisionPoint base2 = target.getBasePoint();
		PrecisionPoint tangent2 = target.getTangentPoint(base2, 10.0);
		return createPointList(target, base1, tangent1, base2, tangent2);
	}
}
