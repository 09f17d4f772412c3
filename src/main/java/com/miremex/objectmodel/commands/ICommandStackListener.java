/*
 * Callbacks for the start and end of a command's execution and for stack changes.
 */
package com.miremex.objectmodel.commands;

public interface ICommandStackListener {
	
	void startExecution();
	void endExecution();
	void stackChanged();

}
