package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;

import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Utility methods for creating commands.
 */
public class CommandUtils
{
	private CommandUtils()
	{
		
	}
	
	/**
	 * If value from element's property differs from newValue, then creates new PropertyChangeCommand and passes it to commandSaver.
	 */
	public static boolean createCommandWithCheck(final Consumer<ICommand> commandSaver, final AbstractModelElement element, final String propertyName, final Object newValue)
	{
		Object currentValue = element.getPropertyValue(propertyName);
		// Null-safe comparison: two nulls count as equal, and a null on only one side counts as
		// different.
		boolean valuesAreDifferent = currentValue != null ?	!currentValue.equals(newValue) : newValue != null;

		if (valuesAreDifferent)
		{
			// Nothing is executed here; the consumer decides whether to run or collect the
			// command.
			commandSaver.accept(new PropertyChangeCommand(new StructuredSelection(element), propertyName, newValue));
			return true;
		}
		
		return false;
	}
	
	/**
	 * If value from element's property differs from newValue, then creates new PropertyChangeCommand and saves to commandCollection.
	 */
	public static boolean createCommandWithCheck(final Collection<ICommand> commandCollection, final AbstractModelElement element, final String propertyName, final Object newValue)
	{
		// Each differing value appends one command to the collection.
		return createCommandWithCheck(commandCollection::add, element, propertyName, newValue);
	}
	
	public static ICommand convertToNewPropertyChangeCommandsWithCompoundCommand(String commandName, List<SimplePropertyChangeOperation> ops)
	{
		CompoundCommand commands = new CompoundCommand(commandName);
		// Commands are added in the order of ops, so they execute in that order and undo in
		// reverse.
		ops.stream().map(o -> PropertyChangeCommandFactory.createCommand(new StructuredSelection(o.getElement()), o.getPropertyName(), o.getNewValue())).forEach(c -> commands.addCommand(c));
		return commands;
	}
}
