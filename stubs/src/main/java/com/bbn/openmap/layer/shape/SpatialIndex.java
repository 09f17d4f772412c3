package com.bbn.openmap.layer.shape;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for OpenMap's SpatialIndex (not served by a Maven registry): opens a shapefile (.shp)
 * and reads the extent from its 100-byte header.
 */
public class SpatialIndex {

	/** A .shp file starts with this big-endian code. */
	private static final int SHAPE_FILE_CODE = 9994;

	private final ESRIBoundingBox bounds;

	private SpatialIndex(ESRIBoundingBox bounds) {
		this.bounds = bounds;
	}

	/**
	 * Reads the shapefile at the given path (a path without the .shp ending gets it added);
	 * returns null when the file is missing or isn't a shapefile.
	 */
	public static SpatialIndex locateAndSetShapeData(String shapeFileName) {
		File file = new File(shapeFileName);
		if (!file.isFile()) {
			file = new File(shapeFileName + ".shp");
		}
		byte[] header = new byte[100];
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			in.readFully(header);
		} catch (IOException e) {
			return null;
		}
		ByteBuffer buffer = ByteBuffer.wrap(header);
		if (buffer.order(ByteOrder.BIG_ENDIAN).getInt(0) != SHAPE_FILE_CODE) {
			return null;
		}
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		ESRIPoint min = new ESRIPoint(buffer.getDouble(36), buffer.getDouble(44));
		ESRIPoint max = new ESRIPoint(buffer.getDouble(52), buffer.getDouble(60));
		return new SpatialIndex(new ESRIBoundingBox(min, max));
	}

	public ESRIBoundingBox getBounds() {
		return bounds;
	}
}
