// Stand-in for the simulation runtime's AbstractGISRouteProvider: the supertypes and members this plug-in uses.
package com.miremex.engine.gis;

import com.miremex.engine.markup.Curve;
import com.miremex.engine.markup.GISMarkupSegment;

/**
 * Base of the route providers that ask a routing service or road graph. This stand-in reaches no
 * service and loads no graph, so it finds no route: the curve it returns has no segments.
 */
public abstract class AbstractGISRouteProvider implements IGISRouteProvider {
	private boolean throwError;

	/**
	 * Whether a failed routing request is an error rather than a straight line.
	 */
	public boolean isThrowError() {
		return throwError;
	}

	@Override
	public Curve<GISMarkupSegment> getPathData(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
		return new Curve<>();
	}
}
