/*
 * Checks how NominatimSearch turns geographic search results into temporary elements of a map. A
 * point descriptor goes through getPoint and must come back as a read-only element named after the
 * first part of its text, with the full text kept as both title and full name. A multi-region
 * descriptor goes through addMultiRegion, which appends to a list the caller supplies. Its name
 * must be rewritten into an identifier.
 */
package com.miremex.objectmodel.support.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miremex.engine.gis.GISMultiRegionDescriptor;
import com.miremex.engine.gis.GISPointDescriptor;
import com.miremex.engine.gis.GISRegionDescriptor;
import com.miremex.objectmodel.elements.graphical.shapes.GISMap;
import com.miremex.objectmodel.elements.graphical.markup.gis.GISPoint;
import com.miremex.objectmodel.support.temporaryelements.TemporaryGISElement;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Places found by the geographic search become read-only temporary elements of the map.
 */
class NominatimSearchTest {

    @Test
    void foundPlacesBecomeReadOnlyTemporaryElementsNamedAfterTheirFirstPart() {
        NominatimSearch search = new NominatimSearch(new GISMap("map"));

        TemporaryGISElement<GISPoint> point = search.getPoint(
                new GISPointDescriptor(42L, "Berlin, Germany", "place", "city", 52.5, 13.4));
        assertEquals("Berlin", point.getElement().getName());
        assertEquals("Berlin, Germany", point.getElement().getTitle());
        assertEquals("Berlin, Germany", point.getFullName());
        assertTrue(point.getElement().isReadOnly());

        List<TemporaryGISElement> out = new ArrayList<>();
        // Each region's array holds three coordinate pairs, a triangle, and the two triangles lie
        // on opposite sides of the origin.
        search.addMultiRegion(out, new GISMultiRegionDescriptor(7L, "2 Islands", "place", "archipelago", List.of(
                new GISRegionDescriptor(1L, "North", "place", "island", new double[] { 0, 0, 1, 0, 1, 1 }),
                new GISRegionDescriptor(2L, "South", "place", "island", new double[] { 0, 0, -1, 0, -1, -1 }))));
        // The list grows by one element for the whole descriptor, not by one per region.
        assertEquals(1, out.size());
        // Both rewrites show in the expected value: an underscore goes before the leading digit 2,
        // and another replaces the space.
        assertEquals("_2_Islands", out.get(0).getElement().getName());
    }
}
