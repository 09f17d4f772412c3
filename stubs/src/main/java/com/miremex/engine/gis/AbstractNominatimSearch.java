// Stand-in for the simulation runtime's AbstractNominatimSearch: the supertypes and members this plug-in uses.
package com.miremex.engine.gis;

import java.util.ArrayList;
import java.util.List;

/**
 * Geographic search through a Nominatim geocoding service; subclasses turn the places it finds
 * into their own objects. This stand-in reaches no service, so a search finds nothing.
 */
public abstract class AbstractNominatimSearch<M, P extends M, R extends M> implements IGeographicSearch<M, P, R> {

	public abstract P getPoint(GISPointDescriptor pointDescriptor);

	public abstract R getRegion(GISRegionDescriptor regionDescriptor);

	public abstract void addMultiRegion(List<M> out, GISMultiRegionDescriptor multiRegionDescriptor);

	public abstract void error(String message);

	@Override
	public List<M> search(String query, double latitude1, double longitude1, double latitude2, double longitude2, boolean bounded) {
		return new ArrayList<>();
	}

	@Override
	public List<M> searchRegion(String query, double latitude1, double longitude1, double latitude2, double longitude2, boolean bounded) {
		return new ArrayList<>();
	}
}
