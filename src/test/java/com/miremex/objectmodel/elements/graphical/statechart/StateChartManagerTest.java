/*
 * Checks how statechart elements group. States nest by their bounds, an entry point collects
 * everything it reaches into one statechart, and a transition takes the state it lies inside as
 * its parent state. Moving a state out of another must clear its parent state, and undo must
 * restore it. A second test checks that deleting a state and undoing it reconnects its
 * transitions, also after a redo and undo cycle.
 */
package com.miremex.objectmodel.elements.graphical.statechart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miremex.objectmodel.commands.CommandStack;
import com.miremex.objectmodel.commands.PropertyChangeCommandFactory;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.ui.ModelElementFactory;
import com.miremex.ui.ModelFactory;

import org.junit.jupiter.api.Test;

class StateChartManagerTest {

	/**
	 * Creates a state with the given bounds inside `aoc` through the workspace command stack.
	 * Nesting is worked out when the state is created.
	 */
	private static State state(ActiveObjectClass aoc, int x, int y, int w, int h) {
		State s = ModelElementFactory.createElement(State.class, aoc);
		s.setX(x);
		s.setY(y);
		s.setWidth(w);
		s.setHeight(h);
		MiremexWorkspace.getCommandStack().execute(PropertyChangeCommandFactory.createCreateCommand(aoc, s));
		return s;
	}

	@Test
	void statesNestByBoundsAndTheEntryPointGroupsAStatechart() {
		ActiveObjectClass main = ModelFactory.createModel("Lamp", "lamp", ModelTimeUnitEnum.Second).findActiveObject("Main");
		CommandStack stack = MiremexWorkspace.getCommandStack();
		State outer = state(main, 0, 0, 300, 200);
		// `inner` at (20,20) with size 100×50 lies inside `outer` at (0,0) with size 300×200, so
		// `outer` becomes its parent state.
		State inner = state(main, 20, 20, 100, 50);
		assertSame(outer, inner.getParentState());

		EntryPoint entry = ModelElementFactory.createElement(EntryPoint.class, main);
		// The entry point sits outside the states at x = -50 and targets `outer`.
		entry.setX(-50);
		entry.setTarget(outer);
		stack.execute(PropertyChangeCommandFactory.createCreateCommand(main, entry));
		Transition go = ModelElementFactory.createElement(Transition.class, main);
		// The transition's position (150,100) lies inside `outer`'s bounds, and `outer` is
		// expected as its parent state.
		go.setX(150);
		go.setY(100);
		go.setSource(outer);
		go.setTarget(inner);
		stack.execute(PropertyChangeCommandFactory.createCreateCommand(main, go));
		assertSame(outer, go.getParentState());
		// All four elements form one statechart, reached from the entry point.
		assertEquals(1, main.getStatecharts().size());
		Statechart chart = main.getStatecharts().get(0);
		assertTrue(chart.contains(outer) && chart.contains(go) && chart.contains(inner) && chart.contains(entry));

		// At x = 400, `inner` no longer lies within `outer`'s 0–300 range, so it loses its parent
		// state.
		stack.execute(PropertyChangeCommandFactory.createCommand(inner, "x", 400.0));
		assertNull(inner.getParentState());
		stack.undo();
		assertSame(outer, inner.getParentState());
	}

	@Test
	void undoingTheDeletionOfAStateReconnectsItsTransitions() {
		ActiveObjectClass main = ModelFactory.createModel("Door", "door", ModelTimeUnitEnum.Second).findActiveObject("Main");
		CommandStack stack = MiremexWorkspace.getCommandStack();
		State open = state(main, 0, 0, 100, 50);
		State closed = state(main, 200, 0, 100, 50);
		Transition shut = ModelElementFactory.createElement(Transition.class, main);
		shut.setSource(open);
		shut.setTarget(closed);
		stack.execute(PropertyChangeCommandFactory.createCreateCommand(main, shut));
		Transition unlock = ModelElementFactory.createElement(Transition.class, main);
		unlock.setSource(closed);
		unlock.setTarget(open);
		stack.execute(PropertyChangeCommandFactory.createCreateCommand(main, unlock));

		// Deleting `open` must clear `shut`'s source. Both transitions must point at `open` again
		// after undo.
		stack.execute(PropertyChangeCommandFactory.createDeleteCommand(open));
		assertNull(shut.getSource());
		stack.undo();
		assertSame(open, shut.getSource());
		assertSame(open, unlock.getTarget());
		// redo deletes the state again and its undo reconnects again
		stack.redo();
		stack.undo();
		assertSame(open, shut.getSource());
		assertSame(open, unlock.getTarget());
	}
}
