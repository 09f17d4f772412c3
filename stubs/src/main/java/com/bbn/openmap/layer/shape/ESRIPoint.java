package com.bbn.openmap.layer.shape;

/**
 * Stand-in for OpenMap's ESRIPoint (not served by a Maven registry): a shapefile coordinate pair.
 */
public class ESRIPoint {

	public double x;
	public double y;

	public ESRIPoint(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
