/*
 * Adapts the untyped additional-command callback to a typed process method; process and undo do
 * nothing unless overridden, so a subclass overrides only what it needs.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;

import java.util.Collection;

/**
 * A rule that reacts to a change of one property (or to "Child added" / "Child removed") by adding
 * follow-up commands. Listed by {@link RelationsProcessorsList}.
 */
public abstract class RelationsProcessor<T> extends AbstractAdditionalCommand {

	public RelationsProcessor(String propertyName) {
		super(propertyName);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void processAdditionalCommands(AbstractModelElement element, Object value, Collection<ICommand> commands) {
		// The cast to T is unchecked; if a subclass fixes T, a wrong element type fails with
		// ClassCastException when its override is entered.
		process((T) element, value, commands);
	}

	/**
	 * Adds the commands that follow the change.
	 * @param element changed element
	 * @param value value passed with the change
	 * @param commands commands added here
	 */
	public void process(T element, Object value, Collection<ICommand> commands) {
	}

	/**
	 * Adds the commands that follow when the change is taken back.
	 */
	public void undo(T element, Object value, Collection<ICommand> commands) {
	}
}
