package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;

import java.util.Collection;

/**
 * Processor of additional commands.
 */
interface AdditionalCommandProcessor {
	/**
	 * Process additional commands and add relevant commands to collection.
	 * 
	 * @param element target element
	 * @param propertyName edited property name
	 * @param oldValue old value
	 * @param newValue new value
	 * @param commands list of commands
	 */
	void processAdditionalCommands(AbstractModelElement element, String propertyName, Object oldValue, Object newValue, Collection<ICommand> commands);
}
