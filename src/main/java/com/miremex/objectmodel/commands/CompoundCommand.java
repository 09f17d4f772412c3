package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.Model;
import com.miremex.util.ErrorHandlingUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;

/**
 * Command that stores other commands and can execute them with one call.
 */
public class CompoundCommand implements ICommand, IHasExtraCommand
{
	private ArrayList<ICommand> commands = new ArrayList<>();
	private String name = "";
	
	/**
	 * Cached union of child models, built on first getModels call and never rebuilt, so children
	 * added after that call are missing from it.
	 */
	Set<Model> models = null;

	/**
	 * Creates compound command with empty tag.
	 */
	public CompoundCommand()
	{
		this("");
	}
	
	/**
	 * Creates compound command with tag.
	 * 
	 * @param name - tag of command.
	 */
	public CompoundCommand(String name)
	{
		this.name = name;
	}
	
	/**
	 * Creates compound command with tag and list of children commands.
	 * 
	 * @param commandName - tag of command.
	 * @param commandsList - list of commands to be executed.
	 */
	public CompoundCommand(String commandName, List<? extends ICommand> commandsList)
	{
		this(commandName);
		this.commands.addAll(commandsList);
	}
	
	/**
	 * Creates compound command with tag and list of children commands.
	 * 
	 * @param commandName - tag of command.
	 * @param commandsList - array of commands to be executed.
	 */
	public CompoundCommand(String commandName, ICommand... commandsList)
	{
		this(commandName);
		for (ICommand command : commandsList)
		{
			this.commands.add(command);
		}
	}

	/**
	 * Creates compound command with list of children commands.
	 * 
	 * @param commandsList - list of commands to be executed.
	 */
	public CompoundCommand(List<? extends ICommand> commandsList)
	{
		this.commands.addAll(commandsList);
	}
	
	/**
	 * Creates compound command with list of children commands.
	 * 
	 * @param commandsList - array of commands to be executed.
	 */
	public CompoundCommand(ICommand... commandsList)
	{
		for (ICommand command : commandsList)
		{
			this.commands.add(command);
		}
	}

	public void addCommand(ICommand command)
	{
		commands.add(command);
	}

	public void addCommands(Collection<ICommand> commandCol)
	{
		commands.addAll(commandCol);
	}
	
	@Override
	public void redo()
	{
		// Opens a transaction only if none is active; ourTA records whether this call must end it,
		// so nested compounds share the outer one.
		boolean ourTA = MiremexWorkspace.getWorkspace().acquireTransaction();
		try
		{
			for (ICommand command : commands)
			{
				command.redo();
			}
		}
		finally
		{	
			if(ourTA)
			{
				MiremexWorkspace.getWorkspace().endTransaction();
			}
		}
	}

	@Override
	public void undo()
	{
		boolean ourTA = MiremexWorkspace.getWorkspace().acquireTransaction();
		try
		{	
			// Children are undone in reverse order so that later commands, which may depend on
			// earlier ones, are reverted first.
			for (int i = commands.size() - 1; i >= 0; i--)
			{               
				ICommand command = commands.get(i);
				command.undo();
			}
		}
		finally
		{	
			if(ourTA)
			{
				MiremexWorkspace.getWorkspace().endTransaction();
			}
		}
	}

	public Collection<ICommand> getCommands()
	{
		// Read-only view; children must be added through addCommand or addCommands.
		return Collections.unmodifiableCollection(commands);
	}
	
	public boolean isEmpty()
	{
		return commands.isEmpty();
	}

	@Override
	public String getCommandName()
	{
		return name;
	}

	@Override
	public void execute()
	{		
		boolean ourTA = MiremexWorkspace.getWorkspace().acquireTransaction();
		try
		{
			for (ICommand command : commands)
			{
				command.execute();
			}
		}
		finally
		{	
			if(ourTA)
			{
				MiremexWorkspace.getWorkspace().endTransaction();
			}
		}
	}
	
	@Override
	public final Set<Model> getModels()
	{	
		if(models == null)
		{
			models = new HashSet<>();
			
			for(ICommand cmd : commands)
			{
				Set<Model> cmdModelSet = cmd.getModels();
				if(cmdModelSet != null)
				{
					models.addAll(cmdModelSet);					
				}
				else
				{
					// A child with a null model set is logged and skipped instead of failing the
					// whole union.
					ErrorHandlingUtils.log("getModels() is null for " + cmd, new NullPointerException());
				}
			}
		}
		
		return models;
	}

	
	@Override
	public IStatus validate(ValidateOptions options)
	{
		// Returns the first failing child status; later children are not validated.
		for(ICommand command : commands)
		{
			IStatus commandStatus = command.validate(options);
			if(!commandStatus.isOK())
			{
				return commandStatus;
			}
		}
		
		return ICommand.super.validate(options);
	}


	@Override
	public void addExtraCommand(ICommand command)
	{
		addCommand(command);
	}
}
