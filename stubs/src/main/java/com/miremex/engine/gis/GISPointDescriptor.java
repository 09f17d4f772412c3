// Stand-in for the simulation runtime's GISPointDescriptor: the supertypes and members this plug-in uses.
package com.miremex.engine.gis;

public class GISPointDescriptor extends GISMarkupDescriptor {
	private final double latitude;
	private final double longitude;

	public GISPointDescriptor(long id, String name, String clazz, String type, double latitude, double longitude) {
		super(id, name, clazz, type);
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
