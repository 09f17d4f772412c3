/*
 * Sets one named property to the same value on every element of a structured selection, and
 * reports the models of those elements as affected.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.util.ModelUtilities;

import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public class PropertyChangeCommand extends AbstractChangeCommand {

	public PropertyChangeCommand(ISelection selection, String propertyName, Object newValue) {
		super(selection, propertyName, newValue);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void executePropertyChange() {
		// The raw List cast only retypes the list; the selection must be structured and hold only
		// AbstractModelElement, and an empty one changes nothing.
		for (AbstractModelElement me : (List<AbstractModelElement>) (List) ((IStructuredSelection)selection).toList()) {
			me.setPropertyValue(propertyName, newValue);
		}
	}
	
	@Override
	public Set<Model> getModels() {
		return ModelUtilities.getAMEModels(((IStructuredSelection)selection).toList());
	}

}
