package com.miremex.objectmodel.commands;

/**
 * Minimal undoable command contract used by command stacks.
 */
public interface IBasicCommand {

	/**
	 * Redo the command
	 */
	public void redo();

	/**
	 * Undo the command
	 */
	public void undo();

	/**
	 * Execute the command
	 */
	public void execute();

	/**
	 * Get command's name
	 * @return Command name
	 */
	public String getCommandName();
}
