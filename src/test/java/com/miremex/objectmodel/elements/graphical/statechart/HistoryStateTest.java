/*
 * Checks that setting a history state's type by property key updates the type and fires exactly
 * one change event under that key.
 */
package com.miremex.objectmodel.elements.graphical.statechart;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class HistoryStateTest {

	@Test
	void historyTypeChangeIsReportedUnderItsPropertyName() {
		HistoryState state = new HistoryState();
		List<String> events = new ArrayList<>();
		state.addPropertyChangeListener(e -> events.add(e.getPropertyName()));

		// Switching to `deep` must be visible through `getType()`.
		state.setPropertyValue("History Type", HistoryStateTypeEnum.deep);

		assertEquals(HistoryStateTypeEnum.deep, state.getType());
		assertEquals(List.of("History Type"), events);
	}
}
