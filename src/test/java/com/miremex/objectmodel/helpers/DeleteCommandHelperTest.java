/*
 * Builds a state, a second state and a transition between them directly on the agent type, outside
 * the command stack. It then runs only the extra commands that `DeleteCommandHelper` produces for
 * deleting the target state, and checks that they detach the transition undoably.
 */
package com.miremex.objectmodel.helpers;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.miremex.objectmodel.commands.CommandStack;
import com.miremex.objectmodel.commands.CompoundCommand;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.graphical.statechart.State;
import com.miremex.objectmodel.elements.graphical.statechart.Transition;
import com.miremex.ui.ModelFactory;

import org.junit.jupiter.api.Test;

/**
 * Deleting a state detaches the transitions that lead into and out of it, undoably.
 */
class DeleteCommandHelperTest {

    @Test
    void deletingAStateDetachesItsTransitions() {
        ActiveObjectClass main = ModelFactory.createModel("Shop", "shop", ModelTimeUnitEnum.Minute).findActiveObject("Main");
        State idle = new State("idle");
        State busy = new State("busy");
        Transition start = new Transition("start");
        // Elements are added directly, so the only entry on the stack is the detach command.
        main.addModelElement(idle);
        main.addModelElement(busy);
        main.addModelElement(start);
        start.setSource(idle);
        start.setTarget(busy);

        CompoundCommand detach = new CompoundCommand();
        // Only the extra commands run, not the deletion of `busy` itself. The transition must lose
        // its target but keep `idle` as its source.
        detach.addCommands(DeleteCommandHelper.createAdditionalCommands(busy));
        CommandStack stack = MiremexWorkspace.getCommandStack();
        stack.execute(detach);
        assertNull(start.getTarget());
        assertSame(idle, start.getSource());

        // Undo must reattach `busy` as the target.
        stack.undo();
        assertSame(busy, start.getTarget());
    }
}
