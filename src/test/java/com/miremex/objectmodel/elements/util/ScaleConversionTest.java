/*
 * Checks length conversion between pixels and length units through the scale of the agent type
 * that contains an element, and the fallback value returned when the element has no such agent.
 */
package com.miremex.objectmodel.elements.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.markup.PointNode;
import com.miremex.objectmodel.elements.units.LengthUnits;
import com.miremex.ui.ModelElementFactory;

import org.junit.jupiter.api.Test;

class ScaleConversionTest {

	/** Pixels and lengths convert through the scale of the agent type that holds the element. */
	@Test
	void lengthsConvertThroughTheAgentScaleAndFallBackWithoutOne() {
		ActiveObjectClass aoc = ModelElementFactory.createModelElement(ActiveObjectClass.class);
		// A scale of 100 against a model length of 5 gives 20 pixels per metre, as the expected
		// values below show.
		aoc.getScale().setLength(100);
		aoc.getScale().setModelLength(5);
		PointNode node = ModelElementFactory.createElement(PointNode.class, aoc.getCurrentLevel());
		aoc.getCurrentLevel().addModelElement(node);

		// 50 cm is 0.5 m, which gives 10 px. In reverse, 10 px gives 50 cm and 40 px gives 2 m.
		assertEquals(10, ScaleUtilities.toPixels(node, 50, LengthUnits.CENTIMETER), 1e-9);
		assertEquals(50, UnitUtilities.getUnitValue(node, 10, LengthUnits.CENTIMETER).getValue(), 1e-9);
		assertEquals(2, ScaleUtilities.toUnits(40, node, UnitUtilities.getUnitValue(node, 0, LengthUnits.METER)).getValue(), 1e-9);

		PointNode loose = new PointNode("loose");
		// `loose` belongs to no agent type, so no scale applies and the given default of -1 comes
		// back.
		assertEquals(-1, UnitUtilities.getDoubleValue(loose, 3, LengthUnits.METER, -1), 1e-9);
	}
}
