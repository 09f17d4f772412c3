/*
 * Declares a path building contract over draw2d PrecisionPoint values: segments, moves and lines,
 * turn and moveForward steps that return a builder so calls can chain, plus queries for start and
 * end points, angles, distances, point containment, copying and reversal.
 */
package com.miremex.ui;

import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Vector;
import org.eclipse.swt.graphics.Path;

public interface ShapePathBuilder {

	void addSegment(PrecisionPoint start, PrecisionPoint end);

	void moveTo(PrecisionPoint pt);

	void lineTo(PrecisionPoint pt);

	void appendArc(Path p, double radius, boolean isClockWise);

	ShapePathBuilder turn(double angle, boolean isClockWise);

	ShapePathBuilder moveForward(double length);

	PrecisionPoint getEndPoint();

	boolean containsPoint(double x, double y, double radius);

	double getCurrentAngle();

	void addPointAtAngle(PrecisionPoint pt, double angle);

	double distanceTo(PrecisionPoint pt);

	ShapePathBuilder copy();

	PrecisionPoint getStartPoint();

	ShapePathBuilder reverse();

	Vector getDirection(double angle);

}
