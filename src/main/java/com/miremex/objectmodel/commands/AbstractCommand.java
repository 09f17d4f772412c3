/*
 * Subclasses share one localized label, the change-property message, unless they override
 * getCommandName.
 */
package com.miremex.objectmodel.commands;

import com.miremex.ui.ObjectModelMessages;

/**
 * Base for commands that supply execute, undo and getModels: redo runs execute again.
 */
public abstract class AbstractCommand implements ICommand {

	@Override
	public void redo() {
		execute();
	}

	@Override
	public String getCommandName() {
		return ObjectModelMessages.ChangeProperty;
	}
}
