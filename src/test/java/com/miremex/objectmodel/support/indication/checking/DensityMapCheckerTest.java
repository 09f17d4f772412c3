/*
 * Checks when DensityMapChecker counts two density maps as duplicates, and how many clashes
 * validate reports for a list of maps. Maps left with their default settings clash with each
 * other, and giving one map a different Density Map Based On basis separates it from the rest.
 */
package com.miremex.objectmodel.support.indication.checking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miremex.objectmodel.elements.graphical.markup.pedestrian.DensityMap;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.DensityMapBasisTypeEnum;

import java.util.List;

import org.junit.jupiter.api.Test;

class DensityMapCheckerTest {

	@Test
	void mapsOfOneTypeClashOnlyWhenBasedOnTheSameThing() {
		DensityMap first = new DensityMap();
		first.setName("first");
		DensityMap second = new DensityMap();
		second.setName("second");
		DensityMap third = new DensityMap();
		third.setName("third");

		// Two maps that differ only by name count as duplicates, so areNotDuplicates is false.
		assertFalse(DensityMapChecker.areNotDuplicates(first, second));
		// three clashing maps give each unordered pair once
		assertEquals(3, DensityMapChecker.validate(List.of(first, second, third)).size());

		// Only second moves to NETWORK, so first and third still clash, leaving one pair out of
		// the three.
		second.setPropertyValue("Density Map Based On", DensityMapBasisTypeEnum.NETWORK);
		assertTrue(DensityMapChecker.areNotDuplicates(first, second));
		assertEquals(1, DensityMapChecker.validate(List.of(first, second, third)).size());
	}
}
