/*
 * Undo and redo stack over one command type, with listeners, removal of commands matching a
 * predicate, and access to the next undo and redo commands.
 */
package com.miremex.objectmodel.commands;

import java.util.function.Predicate;

public interface ICommandStack<T extends IBasicCommand> { 

	void execute(T cmd);
	void undo();
	void redo();
	void clearStack(Predicate<T> pr);
	void addCommandStackListener(ICommandStackListener listener);
	void removeCommandStackListener(ICommandStackListener listener);
	boolean canUndo();
	boolean canRedo();
	T getUndoCommand();
	T getRedoCommand();
}
