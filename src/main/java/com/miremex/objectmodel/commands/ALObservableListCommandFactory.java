/*
 * Builds undoable ICommands over the list an element returns for one property; every execute and
 * undo fetches that list again instead of holding it. Each command saves in execute what its undo
 * needs, an index or a snapshot, so undo is valid only after execute, and redo just runs execute
 * again.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.util.ModelUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Makes undoable commands that edit a list property of an element in place (the list the owner
 * returns for the property, usually an ALObservableList, which notifies the owner).
 */
public class ALObservableListCommandFactory<T> {

	private final AbstractModelElement owner;
	private final String listProperty;

	public ALObservableListCommandFactory(AbstractModelElement owner, String listProperty) {
		this.owner = owner;
		this.listProperty = listProperty;
	}

	private List<T> list() {
		return owner.getPropertyValue(listProperty);
	}

	public ICommand createAddCommand(T element) {
		return new ListCommand() {
			@Override
			public void execute() {
				list().add(element);
			}

			@Override
			public void undo() {
				List<T> list = list();
				// Removes the last equal element, the one execute appended, keeping earlier
				// duplicates; if none is left, lastIndexOf gives -1 and remove throws.
				list.remove(list.lastIndexOf(element));
			}
		};
	}

	public ICommand createRemoveCommand(T element) {
		return new ListCommand() {
			private int index = -1;

			@Override
			public void execute() {
				List<T> list = list();
				// Only the first equal element goes, and its position is kept so undo reinserts it
				// there; when it is absent, index stays -1 and undo does nothing.
				index = list.indexOf(element);
				if (index >= 0) {
					list.remove(index);
				}
			}

			@Override
			public void undo() {
				if (index >= 0) {
					list().add(index, element);
				}
			}
		};
	}

	public ICommand createRemoveAllCommand() {
		return createReplaceAllCommand(ArrayList::new);
	}

	public ICommand createReplaceAllCommand(List<? extends T> newElements) {
		return createReplaceAllCommand(() -> newElements);
	}

	/**
	 * The supplier is called on each execution.
	 */
	public ICommand createReplaceAllCommand(Supplier<? extends List<? extends T>> newElements) {
		return new ListCommand() {
			private List<T> oldElements;

			@Override
			public void execute() {
				List<T> list = list();
				// A new snapshot on every execute, so a redo records the contents as they are at
				// that time.
				oldElements = new ArrayList<>(list);
				// Copying before clear keeps the new elements even when the supplier returns this
				// same live list.
				List<T> elements = new ArrayList<>(newElements.get());
				list.clear();
				list.addAll(elements);
			}

			@Override
			public void undo() {
				List<T> list = list();
				list.clear();
				list.addAll(oldElements);
			}
		};
	}

	private abstract class ListCommand implements ICommand {
		@Override
		public void redo() {
			execute();
		}

		@Override
		public String getCommandName() {
			return listProperty;
		}

		@Override
		public Set<Model> getModels() {
			return ModelUtilities.getAMEModels(owner);
		}
	}
}
