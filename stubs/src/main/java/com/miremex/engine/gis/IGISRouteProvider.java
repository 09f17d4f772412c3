// Stand-in for the simulation runtime's IGISRouteProvider: the supertypes and members this plug-in uses.
package com.miremex.engine.gis;

import com.miremex.engine.IRouteProvider;
import com.miremex.engine.markup.Curve;
import com.miremex.engine.markup.GISMarkupSegment;

@FunctionalInterface
public interface IGISRouteProvider extends IRouteProvider {
	/**
	 * The route between the two places; no segments if none was found.
	 */
	Curve<GISMarkupSegment> getPathData(double startLatitude, double startLongitude, double endLatitude, double endLongitude);
}
