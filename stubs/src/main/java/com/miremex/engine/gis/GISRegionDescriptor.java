// Stand-in for the simulation runtime's GISRegionDescriptor: the supertypes and members this plug-in uses.
package com.miremex.engine.gis;

public class GISRegionDescriptor extends GISMarkupDescriptor {
	/** Latitude and longitude of each vertex in turn. */
	private final double[] coords;

	public GISRegionDescriptor(long id, String name, String clazz, String type, double[] coords) {
		super(id, name, clazz, type);
		this.coords = coords;
	}

	public double[] getCoords() {
		return coords.clone();
	}
}
