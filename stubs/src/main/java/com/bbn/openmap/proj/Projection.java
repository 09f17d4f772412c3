package com.bbn.openmap.proj;

import java.awt.geom.Point2D;

import com.bbn.openmap.proj.coords.LatLonPoint;

/**
 * Stand-in for OpenMap's Projection (not served by a Maven registry): maps geographic points to the
 * pixels of a view of a given size at a given scale (1:scale), and back. Points are (x = longitude,
 * y = latitude) in degrees.
 */
public interface Projection {

	/** The view pixel of a geographic point; y grows downwards. */
	Point2D forward(double lat, double lon);

	/** The geographic point at view pixel (x, y). */
	LatLonPoint inverse(double x, double y);

	/**
	 * OpenMap's Projection declares more members, such as getCenter, than this stub does.
	 */
	float getScale();

	float getMinScale();

	float getMaxScale();

	int getWidth();

	int getHeight();
}
