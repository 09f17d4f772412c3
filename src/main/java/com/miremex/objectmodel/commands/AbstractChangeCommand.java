/*
 * Snapshots one property of each selected element before handing the write to
 * executePropertyChange, and undo writes the snapshot back element by element.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Base for commands that change one property of every selected element. The values the elements
 * hold before each execution are kept, and undo writes them back.
 */
public abstract class AbstractChangeCommand extends AbstractCommand {

	protected final ISelection selection;
	protected final String propertyName;
	protected final Object newValue;

	/**
	 * Values read before the last execution, in selection order.
	 */
	private List<Object> oldValues;

	public AbstractChangeCommand(ISelection selection, String propertyName, Object newValue) {
		this.selection = selection;
		this.propertyName = propertyName;
		this.newValue = newValue;
	}

	/**
	 * Applies the change to the selected elements.
	 */
	protected abstract void executePropertyChange();

	@Override
	public void execute() {
		// A fresh list on every execute, so a redo after undo snapshots the values current then;
		// undo relies on execute having run first.
		oldValues = new ArrayList<>();
		for (Object element : ((IStructuredSelection) selection).toList()) {
			oldValues.add(((AbstractModelElement) element).getPropertyValue(propertyName));
		}
		executePropertyChange();
	}

	@Override
	public void undo() {
		List<?> elements = ((IStructuredSelection) selection).toList();
		// Walks the selection backwards, pairing element i with the value read from it; the
		// selection's list order must match the order seen in execute.
		for (int i = elements.size() - 1; i >= 0; i--) {
			((AbstractModelElement) elements.get(i)).setPropertyValue(propertyName, oldValues.get(i));
		}
	}
}
