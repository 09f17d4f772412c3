/*
 * Checks that merging layer bounds copes with layers crossing the date line and leaves each
 * layer's bounds as they were, and that the file-based route provider is reused for the same map.
 */
package com.miremex.objectmodel.elements.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.miremex.objectmodel.elements.graphical.shapes.GISMap;
import com.miremex.objectmodel.elements.graphical.shapes.GISShapeFile;
import com.miremex.objectmodel.elements.graphical.shapes.RouteProviderTypeEnum;

import java.util.List;

import org.junit.jupiter.api.Test;

class GISUtilsTest {

	/**
	 * A null bounds array makes a layer that merging skips, as the first merge shows.
	 */
	private static GISShapeFile layer(double... bounds) {
		GISShapeFile file = new GISShapeFile();
		file.setBounds(bounds);
		return file;
	}

	@Test
	void layersAcrossTheDateLineMergeAndCentreThereWithoutChangingTheLayers() {
		GISShapeFile pacific = layer(170, 10, -170, 20);
		GISShapeFile fiji = layer(160, 0, 175, 5);
		GISShapeFile empty = layer((double[]) null);

		double[] merged = GISUtils.mergeBounds(List.of(pacific, empty, fiji));
		// Bounds run west, south, east, north here. A west of 160 and an east of -170 span 30
		// degrees across the date line, so the centre is 175, at latitude (0 + 20) / 2 = 10.
		assertArrayEquals(new double[] {160, 0, -170, 20}, merged, 1e-9);
		assertArrayEquals(new double[] {175, 10}, GISUtils.getCenter(merged), 1e-9);

		// merging again after a layer is dropped sees the remaining layer as it was
		assertArrayEquals(new double[] {170, 10, -170, 20}, GISUtils.mergeBounds(List.of(pacific)), 1e-9);
		assertArrayEquals(new double[] {180, 15}, GISUtils.getCenter(GISUtils.mergeBounds(List.of(pacific))), 1e-9);
	}

	@Test
	void aSecondFileBasedRouteProviderForTheSameGraphIsTheSameProvider() {
		GISMap map = new GISMap("map");
		map.getRouteProviderProperties().setRouteProviderType(RouteProviderTypeEnum.FILE_BASED);
		try {
			assertSame(GISUtils.getRouteProvider(map), GISUtils.getRouteProvider(map));
		} finally {
			// Closes the shared provider even if the assertion fails.
			GISUtils.closeFileBasedRouteProvider();
		}
	}
}
