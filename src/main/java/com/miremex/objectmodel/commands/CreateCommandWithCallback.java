package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.ui.ObjectModelMessages;

import java.util.Set;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Create command whose element is created by a callback when the command is executed.
 * 
 * @param <T> type of the element to be created.
 */
public class CreateCommandWithCallback<T extends AbstractModelElement> implements ICommand
{
	private final IContainer container;
	private @Nullable T element;
	
	private CommandCallback<T> callback;

	public CreateCommandWithCallback(IContainer container, CommandCallback<T> callback)
	{
		this.container = container;
		this.callback = callback;
	}
	
	@Override
	public String getCommandName()
	{
		// Before execute the element is still null, so only the prefix is returned then.
		T e = element;
		return ObjectModelMessages.createCommandPrefix + (e != null ? e.getObjectTypeName() : "");
	}

	@Override
	public void execute()
	{
		// The element is created on the first execute only; redo reuses the same instance.
		this.element = callback.create(this.container);
		redo();
	}

	@Override
	public void redo()
	{
		// A callback that returns null turns execute, redo and undo into no-ops.
		if(element != null)
		{
			container.addModelElement(element);
		}
	}

	@Override
	public void undo()
	{
		if(element != null)
		{
			container.removeModelElement(element);
		}
	}

	@Override
	public Set<Model> getModels()
	{
		return ModelUtilities.getAMEModels((AbstractModelElement)container);
	}
}
