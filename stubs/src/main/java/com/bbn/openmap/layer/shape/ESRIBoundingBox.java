package com.bbn.openmap.layer.shape;

/**
 * Stand-in for OpenMap's ESRIBoundingBox (not served by a Maven registry): the corners of a
 * shapefile's extent.
 */
public class ESRIBoundingBox {

	public ESRIPoint min;
	public ESRIPoint max;

	public ESRIBoundingBox(ESRIPoint min, ESRIPoint max) {
		this.min = min;
		this.max = max;
	}
}
