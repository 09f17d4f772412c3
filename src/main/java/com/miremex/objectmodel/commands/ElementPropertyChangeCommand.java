/*
 * Sets one named property on a model element and restores it on undo. The old value is read in the
 * constructor, so the command must be created before the property changes, or undo would write
 * back the new value.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.util.ModelUtilities;

import java.util.Set;

public class ElementPropertyChangeCommand implements ICommand {
	
	private final AbstractModelElement element;
	private final String propertyName;
	private final Object oldValue;
	private final Object newValue;
	
	public ElementPropertyChangeCommand(AbstractModelElement element, String id, Object newValue) {
		this.element = element;
		this.propertyName = id;
		this.newValue = newValue;
		this.oldValue = element.getPropertyValue(id);
	}

	@Override
	public String getCommandName() {
		return "Edit Element Property";
	}

	@Override
	public void redo() {
		// Redo writes newValue again, the same as a first execute.
		execute();
	}

	@Override
	public void undo() {		
		element.setPropertyValue(propertyName, oldValue);
	}

	@Override
	public void execute() {
		element.setPropertyValue(propertyName, newValue);
	}
	
	public Object getNewValue() {
		return newValue;
	}
	
	@Override
	public final Set<Model> getModels() {
		// Models come from the edited element itself.
		return ModelUtilities.getAMEModels(element);
	}
}
