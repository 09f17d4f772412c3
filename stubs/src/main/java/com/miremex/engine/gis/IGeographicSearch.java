// Stand-in for the simulation runtime's IGeographicSearch: the supertypes and members this plug-in uses.
package com.miremex.engine.gis;

import java.util.List;

/**
 * Finds places by name within a latitude and longitude box; M is a found place, P a point, R a
 * region.
 */
public interface IGeographicSearch<M, P extends M, R extends M> {

	List<M> search(String query, double latitude1, double longitude1, double latitude2, double longitude2, boolean bounded);

	/**
	 * Like search, but finds places with outlines only.
	 */
	List<M> searchRegion(String query, double latitude1, double longitude1, double latitude2, double longitude2, boolean bounded);
}
