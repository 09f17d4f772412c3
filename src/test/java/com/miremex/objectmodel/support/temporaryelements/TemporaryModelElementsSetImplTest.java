/*
 * Checks how building a set of temporary GIS elements marks those that match what is already on a
 * map.
 */
package com.miremex.objectmodel.support.temporaryelements;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.markup.gis.GISPoint;
import com.miremex.objectmodel.elements.graphical.markup.gis.GISRegion;
import com.miremex.objectmodel.elements.graphical.shapes.GISMap;

import java.util.List;

import org.junit.jupiter.api.Test;

class TemporaryModelElementsSetImplTest {

	/**
	 * The name is built from the latitude so the two test points differ; longitude keeps its
	 * default.
	 */
	private static GISPoint point(Long osmId, double latitude) {
		GISPoint point = new GISPoint("p" + latitude);
		point.setOsmId(osmId);
		point.setLatitude(latitude);
		return point;
	}

	@Test
	void aCoordinatesMatchOfOneResultDoesNotMarkALaterResultWithTheSameOsmId() {
		// The map holds a region with OSM id 1 and a point with OSM id 5 at latitude 10. The first
		// temporary point sits at latitude 10 and is marked by that coordinates match. The second
		// shares OSM id 1 with the first but lies at latitude 20, and must stay unmarked.
		GISMap map = new GISMap("map");
		GISRegion region = new GISRegion("region");
		region.setOsmId(1L);
		map.addModelElement(region);
		map.addModelElement(point(5L, 10));

		TemporaryModelElement<AbstractModelElement> atExistingPoint = new TemporaryModelElement<>(point(1L, 10));
		TemporaryModelElement<AbstractModelElement> elsewhere = new TemporaryModelElement<>(point(1L, 20));
		// Marking happens in the constructor, so the set itself is not kept.
		new TemporaryModelElementsSetImpl<AbstractModelElement, TemporaryModelElement<AbstractModelElement>, GISMap>(map, List.of(atExistingPoint, elsewhere));

		assertTrue(atExistingPoint.isMarked());
		assertFalse(elsewhere.isMarked());
	}
}
