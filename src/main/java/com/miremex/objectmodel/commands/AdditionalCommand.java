package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;

import java.util.Collection;

/**
 * Special command processor, tied to a change option.
 */
interface AdditionalCommand {
	/**
	 * Name of a change option that triggers this command.
	 * 
	 * @return non-null purpose constant
	 */
	String getPropertyName();

	/**
	 * Process additional commands and add relevant commands to collection.
	 * 
	 * @param element target element, non-null
	 * @param oldValue non-edit option constants may pass old values here, maybe null
	 * @param commands list of commands
	 */
	void processAdditionalCommands(AbstractModelElement element, Object oldValue, Collection<ICommand> commands);
}
