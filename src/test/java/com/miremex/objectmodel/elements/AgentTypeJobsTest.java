/*
 * Checks agent type behaviour that other code depends on. A new agent type comes with its default
 * parts and generates unique child names. Element defaults are converted to the model's time unit.
 * Embedded agents track the parameters of their type through create, undo and redo. Groups under
 * one agent type have distinct ids. Each test builds its own model and elements through the
 * factories.
 */
package com.miremex.objectmodel.elements;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miremex.objectmodel.commands.CommandStack;
import com.miremex.objectmodel.commands.PropertyChangeCommandFactory;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.event.Event;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.units.RateUnits;
import com.miremex.objectmodel.elements.units.TimeUnits;
import com.miremex.ui.ModelElementFactory;
import com.miremex.ui.ModelFactory;

import org.junit.jupiter.api.Test;

class AgentTypeJobsTest {

    @Test
    void newAgentTypeHasItsDefaultPartsAndGivesChildrenFreeNames() {
        // A freshly created agent type already owns its agent link and scale, has a current level
        // that is among its levels, and has one generic parameter.
        ActiveObjectClass aoc = ModelElementFactory.createModelElement(ActiveObjectClass.class);
        assertSame(aoc, aoc.getAgentLink().getParent());
        assertSame(aoc, aoc.getScale().getParent());
        assertTrue(aoc.getLevels().contains(aoc.getCurrentLevel()));
        assertEquals(1, aoc.getGenericParameters().size());

        Parameter first = ModelElementFactory.createElement(Parameter.class, aoc);
        aoc.addModelElement(first);
        // The second parameter is created but not added. Its generated name must still differ from
        // the first parameter's, which was added as a child.
        Parameter second = ModelElementFactory.createElement(Parameter.class, aoc);
        assertNotEquals(first.getName(), second.getName());

        Model model = ModelFactory.createModel("Farm", "farm", ModelTimeUnitEnum.Second);
        model.addModelElement(aoc);
        assertSame(aoc, model.findActiveObject(aoc.getId()));
        // The second parameter was created with the agent type as parent, and adding it to the
        // model is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> model.addModelElement(second));
    }

    @Test
    void elementDefaultsMoveIntoTheModelTimeUnit() {
        ActiveObjectClass main = ModelFactory.createModel("Mill", "mill", ModelTimeUnitEnum.Hour).findActiveObject("Main");
        Event event = ModelElementFactory.createElement(Event.class, main);
        // The event starts with default units and is converted to the model's hour unit, so its
        // timeout and rate use hours. The agent type's dataset update recurrence uses hours as
        // well.
        ModelElementFactory.convertElementTimeUnits(event, main);
        assertEquals(TimeUnits.HOUR, event.getTimeout().getUnit());
        assertEquals(RateUnits.PER_HOUR, event.getRate().getUnit());
        assertEquals(TimeUnits.HOUR, main.getDatasetsUpdateTimeProperties().getRecurrenceCode().getUnit());
    }

    @Test
    void embeddedAgentsFollowTheParametersOfTheirType() {
        Model model = ModelFactory.createModel("Clinic", "clinic", ModelTimeUnitEnum.Second);
        ActiveObjectClass main = model.findActiveObject("Main");
        ActiveObjectClass patient = ModelElementFactory.createModelElement(ActiveObjectClass.class);
        model.addModelElement(patient);
        EmbeddedObject patients = new EmbeddedObject("patients", patient);
        main.addModelElement(patients);
        // The embedded object has one substitute for each generic parameter of its type; a new
        // type has exactly one.
        assertEquals(1, patients.getGenericParameterSubstitutes().size());

        CommandStack stack = MiremexWorkspace.getCommandStack();
        Parameter age = ModelElementFactory.createElement(Parameter.class, patient);
        // Creating a parameter in the type through the stack adds a matching value to the embedded
        // object. Undo removes that value and redo adds it back.
        stack.execute(PropertyChangeCommandFactory.createCreateCommand(patient, age));
        assertSame(age, patients.getParamValues().get(0).getParameter());
        stack.undo();
        assertNull(patients.getParamValue(age));
        assertTrue(patients.getParamValues().isEmpty());
        stack.redo();
        assertSame(age, patients.getParamValue(age).getParameter());
    }

    @Test
    void groupsSideBySideUnderAnAgentTypeHaveDifferentIds() {
        ActiveObjectClass main = ModelFactory.createModel("Panel", "panel", ModelTimeUnitEnum.Second).findActiveObject("Main");
        // Each pair of groups under the same agent type must get different ids.
        assertNotEquals(main.getInputsGroup().getId(), main.getOutputsGroup().getId());
        assertNotEquals(main.getPortsGroup().getId(), main.getConnectorsGroup().getId());
    }
}
