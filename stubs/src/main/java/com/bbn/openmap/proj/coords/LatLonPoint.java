package com.bbn.openmap.proj.coords;

import java.awt.geom.Point2D;

/**
 * Stand-in for OpenMap's LatLonPoint (not served by a Maven registry): a geographic point in
 * degrees; x is the longitude and y the latitude.
 */
public abstract class LatLonPoint extends Point2D {

	public abstract double getLatitude();

	public abstract double getLongitude();

	@Override
	public double getX() {
		return getLongitude();
	}

	@Override
	public double getY() {
		return getLatitude();
	}

	/** A point with double coordinates. */
	public static class Double extends LatLonPoint {

		private double lat;
		private double lon;

		public Double(double lat, double lon) {
			setLocation(lon, lat);
		}

		@Override
		public double getLatitude() {
			return lat;
		}

		@Override
		public double getLongitude() {
			return lon;
		}

		/** Takes x as the longitude and y as the latitude. */
		@Override
		public void setLocation(double x, double y) {
			lon = x;
			lat = y;
		}
	}
}
