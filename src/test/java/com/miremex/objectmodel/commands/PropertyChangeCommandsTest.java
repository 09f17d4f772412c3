package com.miremex.objectmodel.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miremex.objectmodel.elements.options.Option;
import com.miremex.objectmodel.elements.options.OptionsList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.Test;

class PropertyChangeCommandsTest {

	@Test
	void propertyChangeExecutesUndoesAndRedoes() {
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
		assertNotNull(RelatedCommandsFactory.get("Modificator"));
		assertNotNull(DatabaseCommandsFactory.get("Name"));
		assertNull(RelatedCommandsFactory.get("no such property"));
		// "Type" rules are written for parameters and outputs; an options list passes untouched.
		List<ICommand> commands = new ArrayList<>();
		RelatedCommandsFactory.get("Type").createAdditionalCommands(new OptionsList("list"), "int", commands);
		assertTrue(commands.isEmpty());
	}

	static class Processors extends RelationsProcessorsList {
		public final RelationsProcessor optionName = new TypedRelationsProcessor<Option>("Name") {
			@Override
			public void process(Option element, Object value, Collection<ICommand> commands) {
				CommandUtils.createCommandWithCheck(commands, element, "Name", value);
			}
		};
	}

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
		processor.processAdditionalCommands(new OptionsList("list"), "other", commands);
		assertTrue(commands.isEmpty());
		processor.processAdditionalCommands(new Option("first"), "other", commands);
		assertEquals(1, commands.size());

		assertThrows(RuntimeException.class, () -> new BadProcessors().getProcessors());
	}
}
