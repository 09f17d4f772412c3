/*
 * Keeps executed commands on an undo stack and undone ones on a redo stack, moving a command
 * between them on undo and redo and notifying listeners around each operation. A new execute
 * empties the redo stack and, with a positive limit, drops the oldest undo entries. savedPosition
 * records the undo depth treated as clean, and isDirty compares the current depth with it.
 */
package com.miremex.objectmodel.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.function.Predicate;

/**
 * Basic command stack keeping undo and redo stacks
 *
 * @param <T> type of applicable commands for this stack
 */
public class BasicCommandStack<T extends IBasicCommand> implements ICommandStack<T> {
	private Stack<T> redoStack = new Stack<>();
	private Stack<T> undoStack = new Stack<>();;

	private transient List<ICommandStackListener> listeners = new ArrayList<>();
	/**
	 * Maximum number of undo entries kept; zero or a negative value disables trimming.
	 */
	private int undoLimit = 20;

	/** undo stack size that counts as not dirty; -1 once it can no longer be reached */
	private int savedPosition;

	{
		this.savedPosition = 0;
	}

	@Override
	public synchronized boolean canRedo() {
		return !redoStack.isEmpty();
	}

	@Override
	public synchronized boolean canUndo() {
		return !undoStack.isEmpty();
	}

	@Override
	public void execute(T command) {
		try {
			notifyStartExecution();
			// Once a new command runs, the undone commands can no longer be redone; if
			// command.execute throws, redo is already cleared, nothing is pushed and listeners are
			// still notified.
			clearRedoStack();
			command.execute();
			//drop the oldest commands beyond the undo limit
			if (this.getUndoLimit() > 0) {
				// The loop runs while size >= limit so the stack holds at most limit entries after
				// the push below: with limit 20 and 20 entries, one is dropped and the push brings
				// it back to 20, and each dropped entry moves the saved depth down by one.
				while (undoStack.size() >= this.getUndoLimit()) {
					undoStack.remove(0);
					if (this.savedPosition > -1) {
						this.savedPosition--;
					}
				}
			}
			// A saved depth above the current size means the saved state sat on the redo stack
			// just cleared: saved at 3, undone twice to 1, then executed, so 3 > 1 and
			// savedPosition becomes -1.
			if (savedPosition > undoStack.size()) {
				savedPosition = -1;
			}
			undoStack.push(command);
		} finally {
			notifyEndExecution();
			notifyStackChanged();
		}
	}

	public int getUndoLimit() {
		return undoLimit;
	}

	/**
	 * Treats the emptied stack as the saved state, so isDirty reports false until the next change.
	 */
	public synchronized void flush() {
		clearRedoStack();
		clearUndoStack();
		savedPosition = 0;
	}

	private void clearRedoStack() {
		while (!redoStack.isEmpty()) {
			redoStack.pop();
		}
	}

	private void clearUndoStack() {
		while (!undoStack.isEmpty()) {
			undoStack.pop();
		}
	}

	@Override
	public synchronized T getRedoCommand() {
		return redoStack.isEmpty() ? null : redoStack.peek();
	}

	@Override
	public synchronized T getUndoCommand() {
		return undoStack.isEmpty() ? null : undoStack.peek();
	}

	public synchronized boolean isDirty() {
		// -1 never equals a stack size, so once the saved state is lost the stack stays dirty
		// until flush resets it.
		if (this.undoStack.size() != this.savedPosition) {
			return true;
		}
		return false;
	}

	@Override
	public synchronized void redo() {
		try {
			notifyStartExecution();
			T command = getRedoCommand();
			// On an empty stack the command is null and the early return still sends the end and
			// changed notifications from finally.
			if (!canRedo()) {
				return;
			}
			redoStack.removeElementAt(redoStack.size() - 1);
			command.redo();
			undoStack.push(command);
		} finally {
			notifyEndExecution();
			notifyStackChanged();
		}
	}

	@Override
	public synchronized void undo() {
		try {
			notifyStartExecution();
			T command = getUndoCommand();
			if (!canUndo()) {
				return;
			}
			undoStack.removeElementAt(undoStack.size() - 1);
			command.undo();
			redoStack.push(command);
		} finally {
			notifyEndExecution();
			notifyStackChanged();
		}
	}

	public void setUndoLimit(int undoLimit) {
		this.undoLimit = undoLimit;
	}

	/**
	 * Removes every matching command from both stacks while keeping the rest in order;
	 * savedPosition is not adjusted.
	 */
	@Override
	public void clearStack(Predicate<T> condition) {
		try {
			removeMatching(condition, undoStack);
			removeMatching(condition, redoStack);
		} finally {
			notifyStackChanged();
		}
	}

	private void removeMatching(Predicate<T> condition, Stack<T> stack) {
		Stack<IBasicCommand> inverted = new Stack<>();
		// Walking from top to bottom and pushing survivors reverses them, and popping them back
		// restores the original order: [a,b,c] with b matching gives a temporary stack with a on
		// top of c, which refills as [a,c].
		for (int i = stack.size() - 1; i >= 0; i--) {
			IBasicCommand command = stack.get(i);
			if (!condition.test((T) command)) {
				inverted.push(command);
			}
		}
		stack.clear();
		while (!inverted.empty()) {
			// fake generics:
			stack.push((T) inverted.pop());
		}
	}

	/**
	 * Listeners are copied under the lock and called from the copy, so one added or removed during
	 * a callback takes effect on the next notification.
	 */
	public void notifyStartExecution() {
		Object[] arr;
		synchronized (this) {
			arr = listeners.toArray();
		}
		for (int i = 0; i < arr.length; i++) {
			((ICommandStackListener) arr[i]).startExecution();
		}
	}

	public void notifyEndExecution() {
		Object[] arr;
		synchronized (this) {
			arr = listeners.toArray();
		}
		for (int i = 0; i < arr.length; i++) {
			((ICommandStackListener) arr[i]).endExecution();
		}
	}

	public void notifyStackChanged() {
		Object[] arr;
		synchronized (this) {
			arr = listeners.toArray();
		}
		for (int i = 0; i < arr.length; i++) {
			((ICommandStackListener) arr[i]).stackChanged();
		}
	}

	@Override
	public synchronized void addCommandStackListener(ICommandStackListener listener) {
		listeners.add(listener);
	}

	@Override
	public synchronized void removeCommandStackListener(ICommandStackListener listener) {
		listeners.remove(listener);
	}

}
