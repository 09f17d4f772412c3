// Stand-in for the simulation runtime's ShapeGISMap: the supertypes and members this plug-in uses.
package com.miremex.engine.presentation;

import com.miremex.engine.gis.IGISRouteProvider;
import com.miremex.engine.markup.Curve;
import com.miremex.engine.markup.GISMarkupSegment;

import com.bbn.openmap.proj.Mercator;
import com.bbn.openmap.proj.Projection;
import com.bbn.openmap.proj.coords.LatLonPoint;

public class ShapeGISMap extends Shape {

	/**
	 * Routes along the straight line between the two places.
	 */
	public static final IGISRouteProvider STRAIGHT = (startLatitude, startLongitude, endLatitude, endLongitude) -> {
		Curve<GISMarkupSegment> curve = new Curve<>();
		curve.addSegment(new GISMarkupSegment(startLatitude, startLongitude, endLatitude, endLongitude));
		curve.initialize();
		return curve;
	};

	/**
	 * The Mercator view of a map of the given center, scale (1:scale) and size in pixels.
	 */
	public static Projection makeProjection(double latitude, double longitude, double scale, int width, int height) {
		return new Mercator(new LatLonPoint.Double(latitude, longitude), (float) scale, width, height);
	}
}
