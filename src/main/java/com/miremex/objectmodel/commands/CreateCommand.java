/*
 * Adds one already built element to a container and removes it again on undo. Redo repeats
 * execute, so the same element instance is added each time.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.ui.ObjectModelMessages;

import java.util.HashSet;
import java.util.Set;

/**
 * Command for element creation.
 */
public class CreateCommand implements ICommand
{
	private final IContainer container;
	private final AbstractModelElement element;
	private final AbstractModelElement parent;

	protected CreateCommand(IContainer container, AbstractModelElement element)
	{
		this.container = container;
		this.element = element;
		// The parent is read before execute adds the element, so undo can restore whatever parent
		// the element had at construction, including null.
		this.parent = element.getParent();
	}

	@Override
	public void execute()
	{
		container.addModelElement(element);
	}

	@Override
	public String getCommandName()
	{
		return ObjectModelMessages.createCommandPrefix + element.getObjectTypeName();
	}

	@Override
	public void redo()
	{
		execute();
	}

	@Override
	public void undo()
	{
		container.removeModelElement(element);
		element.setParent(this.parent);
	}
	
	@Override
	public final Set<Model> getModels()
	{	
		Set<Model> models = new HashSet<>();
		// The container must also be an AbstractModelElement for this cast. The original parent's
		// models are merged in, so model-based stack clearing finds this command for either side.
		models.addAll(ModelUtilities.getAMEModels((AbstractModelElement)container));
		if(parent != null)
		{
			models.addAll(ModelUtilities.getAMEModels(parent));			
		}
		return models;
	}

	public AbstractModelElement getElementInstance()
	{
		return element;
	}
}
