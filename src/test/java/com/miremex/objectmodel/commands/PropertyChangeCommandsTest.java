/*
 * Tests property change commands, run directly through execute, undo and redo rather than through
 * a command stack, and the rules that add related commands to a change. The rules come from two
 * sources: tables looked up by property name, and processor lists that find their processors
 * through fields and dispatch by element type. The last two tests check side effects those rules
 * add to a change and that undo reverts them.
 */
package com.miremex.objectmodel.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.experiment.ExperimentModelTimeProperties;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.experiment.StopOptionsEnum;
import com.miremex.objectmodel.elements.experiment.simulation.SimulationExperiment;
import com.miremex.objectmodel.elements.graphical.schedule.Schedule;
import com.miremex.objectmodel.elements.graphical.schedule.SnapToEnum;
import com.miremex.objectmodel.elements.options.Option;
import com.miremex.objectmodel.elements.options.OptionsList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class PropertyChangeCommandsTest {

	@Test
	void propertyChangeExecutesUndoesAndRedoes() {
		// A bare option outside any model is enough for a plain name change.
		Option option = new Option("first");
		ICommand command = PropertyChangeCommandFactory.createCommand(option, "Name", "second");
		command.execute();
		assertEquals("second", option.getName());
		command.undo();
		assertEquals("first", option.getName());
		command.redo();
		assertEquals("second", option.getName());
	}

	@Test
	void ruleTablesLoadAndSkipElementsOfOtherTypes() {
		// Rules are looked up by property name; a name with no rule gives null.
		assertNotNull(RelatedCommandsFactory.get("Modificator"));
		assertNotNull(DatabaseCommandsFactory.get("Name"));
		assertNull(RelatedCommandsFactory.get("no such property"));
		// "Type" rules are written for parameters and outputs; an options list passes untouched.
		List<ICommand> commands = new ArrayList<>();
		RelatedCommandsFactory.get("Type").createAdditionalCommands(new OptionsList("list"), "int", commands);
		assertTrue(commands.isEmpty());
	}

	/**
	 * The single processor is held in a public final field, and getProcessors finds exactly one.
	 */
	static class Processors extends RelationsProcessorsList {
		public final RelationsProcessor optionName = new TypedRelationsProcessor<Option>("Name") {
			@Override
			public void process(Option element, Object value, Collection<ICommand> commands) {
				// For an Option, the processor adds the command built by createCommandWithCheck
				// for its "Name" property.
				CommandUtils.createCommandWithCheck(commands, element, "Name", value);
			}
		};
	}

	/**
	 * The same processor in a non-final field makes getProcessors throw a RuntimeException.
	 */
	static class BadProcessors extends RelationsProcessorsList {
		public RelationsProcessor notFinal = new TypedRelationsProcessor<Option>("Name") {
			@Override
			public void process(Option element, Object value, Collection<ICommand> commands) {
			}
		};
	}

	@Test
	void processorListsDispatchByTypeAndRejectBadFields() {
		Collection<RelationsProcessor> processors = new Processors().getProcessors();
		assertEquals(1, processors.size());
		RelationsProcessor processor = processors.iterator().next();
		List<ICommand> commands = new ArrayList<>();
		// A processor typed for Option adds nothing for an OptionsList; for an Option named
		// "first" given "other" it adds one command.
		processor.processAdditionalCommands(new OptionsList("list"), "other", commands);
		assertTrue(commands.isEmpty());
		processor.processAdditionalCommands(new Option("first"), "other", commands);
		assertEquals(1, commands.size());

		assertThrows(RuntimeException.class, () -> new BadProcessors().getProcessors());
	}

	@Test
	void modelTimeUnitChangeMovesTheFinalDateOfExperimentsThatStopAtTime() {
		Model model = new Model("model");
		SimulationExperiment experiment = new SimulationExperiment("Simulation");
		model.addModelElement(experiment);
		ExperimentModelTimeProperties time = experiment.getModelTimeProperties();
		// Start at the epoch, with time 0 and final time 5, stopping at that time.
		time.setStopOption(StopOptionsEnum.STOP_AT_TIME);
		time.setInitialDate(new Date(0));
		time.setInitialTime(0);
		time.setFinalTime(5);

		ICommand command = PropertyChangeCommandFactory.createCommand(model, "Model Time Unit", ModelTimeUnitEnum.Minute);
		command.execute();
		// Five model time units become five minutes after the epoch: 5 × 60000 ms = 300000 ms.
		assertEquals(new Date(5 * 60000L), time.getFinalDate());
		assertEquals(ModelTimeUnitEnum.Minute, model.getModelTimeUnit());
	}

	@Test
	void processorListRuleRunsForAPropertyTheTablesLackAndIsUndone() {
		// No table rule exists for this property, so any side effect below comes from a processor
		// list.
		assertNull(RelatedCommandsFactory.get("Snap to type"));
		Schedule schedule = new Schedule("schedule");
		schedule.setLoadFromDatabase(true);

		ICommand command = PropertyChangeCommandFactory.createCommand(schedule, "Snap to type", SnapToEnum.REFERENCE_TIME);
		// Setting the snap type also turns off loading from the database.
		command.execute();
		assertEquals(SnapToEnum.REFERENCE_TIME, schedule.getSnapTo());
		assertFalse(schedule.isLoadFromDatabase());
		// Undo reverts both the side effect and the property, whose value before the change was
		// START_TIME.
		command.undo();
		assertTrue(schedule.isLoadFromDatabase());
		assertEquals(SnapToEnum.START_TIME, schedule.getSnapTo());
	}
}
