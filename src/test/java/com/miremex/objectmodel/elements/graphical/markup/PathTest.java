/*
 * Checks two `Path` behaviours: a speed limit set by property key fires one change event under
 * that key, and the segment list is rebuilt whenever the point list is replaced.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.miremex.objectmodel.elements.CodeUnitValue;
import com.miremex.objectmodel.elements.ICodeUnitValue;
import com.miremex.objectmodel.elements.geometry3d.PointList3D;
import com.miremex.objectmodel.elements.units.SpeedUnits;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class PathTest {

	@Test
	void speedLimitChangeIsReportedUnderItsPropertyName() {
		Path path = new Path();
		List<String> events = new ArrayList<>();
		path.addPropertyChangeListener(e -> events.add(e.getPropertyName()));

		path.setPropertyValue("SPEED_LIMIT_VALUE", new CodeUnitValue<>("20.0", SpeedUnits.MPS, path));

		assertEquals(List.of("SPEED_LIMIT_VALUE"), events);
		ICodeUnitValue<?, SpeedUnits> value = path.getPropertyValue("SPEED_LIMIT_VALUE");
		assertEquals("20.0", value.getCode());
	}

	@Test
	void addingPointsToAPathBuildsTheNewSegment() {
		Path path = new Path();
		// `xy` holds 34 values. Even slots get 10*i and odd slots alternate 0 and 20 (i % 2 is
		// computed before the multiplication), for i from 0 to 16.
		double[] xy = new double[34];
		for (int i = 0; i < 17; i++) {
			xy[2 * i] = 10 * i;
			xy[2 * i + 1] = i % 2 * 20;
		}
		// Prefixes of the same array give the expected segment counts: 28 values give 3 segments,
		// all 34 give 4, and 10 give none. Replacing the list must therefore both add and drop
		// segments.
		path.setPointList(new PointList3D(Arrays.copyOf(xy, 28)));
		assertEquals(3, path.getSegments().size());
		path.setPointList(new PointList3D(xy));
		assertEquals(4, path.getSegments().size());
		path.setPointList(new PointList3D(Arrays.copyOf(xy, 10)));
		assertEquals(0, path.getSegments().size());
	}
}
