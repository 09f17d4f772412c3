/*
 * Sets a reference-valued property on a single selected element and keeps a copy of the old
 * reference so that undo can restore it. The constructor takes the snapshot, execute and redo
 * write the new reference, and undo writes a fresh copy of the snapshot. Because undo copies
 * again, the stored copy is never given to the element itself, and repeated undo calls each start
 * from the same snapshot.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.ui.ObjectModelMessages;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.IStructuredSelection;

public class ReferenceChangeCommand implements ICommand {

	private final IStructuredSelection selection;
	private final String propertyName;
	private final List<IReference> originalValues = new ArrayList<>();
	private final IReference newValue;

	public ReferenceChangeCommand(IStructuredSelection selection, String propertyName, IReference newValue) {
		// Selections with more than one element are refused; an empty selection is accepted and
		// makes every operation do nothing.
		if (selection.size() > 1) {
			throw new UnsupportedOperationException();
		}

		this.selection = selection;
		this.propertyName = propertyName;
		this.newValue = newValue;
		
        for(AbstractModelElement element : (List<AbstractModelElement>)selection.toList()) {
			IReference originalValue = (IReference) element.getPropertyValue(propertyName);
			// The current value must be an IReference; a null value fails here when
			// copyWithoutElement is called.
			originalValues.add(originalValue.copyWithoutElement());
		}
	}

	@Override
	public void execute() {
		for(AbstractModelElement element : (List<AbstractModelElement>)selection.toList()) {
			element.setPropertyValue(propertyName, newValue);
		}
	}

	@Override
	public void redo() {
		// Redo writes the same newValue object that execute wrote.
		execute();
	}

	@Override
	public void undo() {
		List<AbstractModelElement> elements = (List<AbstractModelElement>)selection.toList();
		for(int i = 0; i < elements.size(); ++i) {
			// Index i of originalValues matches index i of the selection, because both come from
			// the same toList order.
			IReference v = originalValues.get(i).copyWithoutElement();
			elements.get(i).setPropertyValue(propertyName, v);
		}
	}

	@Override
	public String getCommandName() {
		return ObjectModelMessages.ChangeProperty;
	}

	@Override
	public final Set<Model> getModels() {
		// Gathers the models that own each selected element, without duplicates.
		Set<Model> models = new HashSet<>();
		for(AbstractModelElement element : (List<AbstractModelElement>)selection.toList()) {
			models.addAll(ModelUtilities.getAMEModels(element));
		}

		return models;
	}
}
