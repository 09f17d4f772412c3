/*
 * Groups AdditionalCommand rules by property name into one factory per name; when that property
 * changes, its factory lets each rule append follow-up commands to a shared collection.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Runs the additional commands registered for one change option, in registration order.
 */
public abstract class AbstractCommandsFactory {

	private final List<AdditionalCommand> commands;

	protected AbstractCommandsFactory(List<AdditionalCommand> commands) {
		this.commands = commands;
	}

	/**
	 * Lets every registered command add its follow-up commands for the element.
	 */
	public void createAdditionalCommands(AbstractModelElement element, Object value, Collection<ICommand> result) {
		// Rules run in list order, so their commands land in the collection in that order.
		for (AdditionalCommand command : commands) {
			command.processAdditionalCommands(element, value, result);
		}
	}

	/**
	 * Groups the commands by their change option and builds one factory for each option.
	 */
	static <F extends AbstractCommandsFactory> Map<String, F> buildFactoryMap(Collection<AdditionalCommand> commands,
			Function<List<AdditionalCommand>, F> factoryCreator) {
		// LinkedHashMap keeps names in first-seen order: rules for A, B, A give keys A then B, and
		// A's list holds both A rules in order.
		Map<String, List<AdditionalCommand>> byName = new LinkedHashMap<>();
		for (AdditionalCommand command : commands) {
			byName.computeIfAbsent(command.getPropertyName(), name -> new ArrayList<>()).add(command);
		}
		Map<String, F> factories = new LinkedHashMap<>();
		// factoryCreator runs once per distinct name.
		byName.forEach((name, list) -> factories.put(name, factoryCreator.apply(list)));
		return factories;
	}
}
