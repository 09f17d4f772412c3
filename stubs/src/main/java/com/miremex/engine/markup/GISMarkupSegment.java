// Stand-in for the simulation runtime's GISMarkupSegment: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

import com.miremex.engine.Point;

import java.io.Serializable;

/**
 * A straight piece of a route on the globe; points hold the latitude in x and the longitude in y.
 */
public class GISMarkupSegment implements Serializable {
	private final double startLatitude;
	private final double startLongitude;
	private final double endLatitude;
	private final double endLongitude;

	public GISMarkupSegment(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
		this.startLatitude = startLatitude;
		this.startLongitude = startLongitude;
		this.endLatitude = endLatitude;
		this.endLongitude = endLongitude;
	}

	/**
	 * Writes the start into the given point, or a new one if it is null, and returns it.
	 */
	public Point getStart(Point out) {
		return set(out, startLatitude, startLongitude);
	}

	/**
	 * Writes the end into the given point, or a new one if it is null, and returns it.
	 */
	public Point getEnd(Point out) {
		return set(out, endLatitude, endLongitude);
	}

	private static Point set(Point out, double latitude, double longitude) {
		Point p = out != null ? out : new Point();
		p.setLocation(latitude, longitude);
		return p;
	}
}
