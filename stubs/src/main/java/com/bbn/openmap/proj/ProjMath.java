package com.bbn.openmap.proj;

import java.awt.geom.Point2D;

/**
 * Stand-in for OpenMap's ProjMath (not served by a Maven registry): the scale computation this
 * plug-in calls.
 */
public class ProjMath {

	private ProjMath() {
	}

	/**
	 * The scale at which the box with corners p1 and p2 (x = longitude, y = latitude) just fits the
	 * view of proj.
	 */
	public static float getScale(Point2D p1, Point2D p2, Projection proj) {
		Point2D a = proj.forward(p1.getY(), p1.getX());
		Point2D b = proj.forward(p2.getY(), p2.getX());
		double dx = Math.abs(b.getX() - a.getX());
		double dy = Math.abs(b.getY() - a.getY());
		double factor = Math.max(dx / Math.max(1, proj.getWidth()), dy / Math.max(1, proj.getHeight()));
		return (float) (proj.getScale() * factor);
	}
}
