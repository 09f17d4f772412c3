package com.bbn.openmap.proj;

import java.awt.geom.Point2D;

import com.bbn.openmap.proj.coords.LatLonPoint;

/**
 * Stand-in for OpenMap's Mercator projection (not served by a Maven registry): a spherical
 * Mercator view centred on a point. At scale 1:s one metre of the projected plane takes
 * PIXELS_PER_METER / s pixels. A scale out of [getMinScale(), getMaxScale()] is clamped, the
 * largest scale being the one that shows the whole world across the view.
 */
public class Mercator implements Projection {

	/** Screen pixels per metre. */
	public static final double PIXELS_PER_METER = 3272;

	/** Earth radius, metres. */
	public static final double EARTH_RADIUS = 6378137;

	/** Latitudes are kept inside this limit, where the projection is still finite. */
	private static final double MAX_LATITUDE = 85.0511287798;

	private final double centerX;
	private final double centerY;
	private final float scale;
	private final int width;
	private final int height;

	public Mercator(LatLonPoint center, float scale, int width, int height) {
		this.width = width;
		this.height = height;
		this.scale = Math.max(getMinScale(), Math.min(getMaxScale(), scale));
		this.centerX = planeX(center.getLongitude());
		this.centerY = planeY(center.getLatitude());
	}

	static double planeX(double lon) {
		return EARTH_RADIUS * Math.toRadians(lon);
	}

	static double planeY(double lat) {
		double phi = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, lat)));
		return EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + phi / 2));
	}

	private double pixelsPerPlaneMeter() {
		return PIXELS_PER_METER / scale;
	}

	@Override
	public Point2D forward(double lat, double lon) {
		double k = pixelsPerPlaneMeter();
		return new Point2D.Double(width / 2.0 + (planeX(lon) - centerX) * k, height / 2.0 - (planeY(lat) - centerY) * k);
	}

	@Override
	public LatLonPoint inverse(double x, double y) {
		double k = pixelsPerPlaneMeter();
		double px = centerX + (x - width / 2.0) / k;
		double py = centerY - (y - height / 2.0) / k;
		double lat = Math.toDegrees(2 * Math.atan(Math.exp(py / EARTH_RADIUS)) - Math.PI / 2);
		return new LatLonPoint.Double(lat, Math.toDegrees(px / EARTH_RADIUS));
	}

	@Override
	public float getScale() {
		return scale;
	}

	@Override
	public float getMinScale() {
		return 1;
	}

	/** The scale at which the whole circumference fits the view width. */
	@Override
	public float getMaxScale() {
		return (float) (2 * Math.PI * EARTH_RADIUS * PIXELS_PER_METER / Math.max(1, width));
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}
}
