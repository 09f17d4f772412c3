/*
 * Resets one named property to its default on every element of a selection, using each element's
 * property source; the value passed to the superclass is null.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.util.ModelUtilities;

import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public class PropertyResetCommand extends AbstractChangeCommand {

	public PropertyResetCommand(ISelection selection, String propertyName) {
		super(selection, propertyName, null);
	}


	@Override
	protected void executePropertyChange() {
		// The selection is cast, so it must be an IStructuredSelection holding only model
		// elements.
		List<AbstractModelElement> selectedElements = (List<AbstractModelElement>) ((IStructuredSelection)selection).toList();
		for(AbstractModelElement selection : selectedElements) {
			selection.getPropertySource().resetPropertyValue(propertyName);
		}
	}

	@Override
	public Set<Model> getModels() {
		// The affected models are those that own the selected elements.
		return ModelUtilities.getAMEModels(((IStructuredSelection)selection).toList());
	}
}
