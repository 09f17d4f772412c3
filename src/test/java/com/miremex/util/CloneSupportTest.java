/*
 * Checks CloneSupport.cloneListWithRelations on a small statechart. Two states and a transition
 * between them are copied together, and the transition's copy must point to the copies of the
 * states, not to the originals.
 */
package com.miremex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.statechart.State;
import com.miremex.objectmodel.elements.graphical.statechart.Transition;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Copies of elements cloned together keep their links among themselves.
 */
class CloneSupportTest {

    @Test
    void clonedTransitionLinksTheClonedStatesOnly() {
        State idle = new State("idle");
        State busy = new State("busy");
        Transition start = new Transition("start");
        start.setSource(idle);
        start.setTarget(busy);

        // The result keeps the input order, so index 2 holds the transition's copy and indexes 0
        // and 1 hold the states' copies.
        List<AbstractModelElement> clones = CloneSupport.cloneListWithRelations(List.of(idle, busy, start));
        Transition startClone = (Transition) clones.get(2);
        assertNotSame(start, startClone);
        // The copy keeps the original name unchanged.
        assertEquals("start", startClone.getName());
        assertSame(clones.get(0), startClone.getSource());
        assertSame(clones.get(1), startClone.getTarget());
    }
}
