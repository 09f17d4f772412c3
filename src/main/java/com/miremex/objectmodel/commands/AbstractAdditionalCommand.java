package com.miremex.objectmodel.commands;

/**
 * Base for additional commands, which is essentially a command
 * that can work only for certain values of change option (such as only when property A has been changed)
 */
abstract class AbstractAdditionalCommand implements AdditionalCommand {
	
	/**
	 * Name of the change option that triggers this command.
	 */
	protected final String propertyName;

	public AbstractAdditionalCommand(String propertyName) {
		this.propertyName = propertyName;
	}

	@Override
	public String getPropertyName() {
		return propertyName;
	}

}
