/*
 * Wraps the basic undo/redo stack so that every execute, undo and redo first validates the command
 * with the matching ValidateOptions and silently does nothing when the status is not OK. Flushing
 * also notifies stack listeners. Commands can be pruned by model, either any command touching
 * given models or, for one model, starting from its first command that contains a database
 * command.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.commands.database.IDatabaseCommand;
import com.miremex.objectmodel.elements.Model;
import com.miremex.util.ErrorHandlingUtils;

import java.util.Collection;
import java.util.function.Predicate;

import org.eclipse.core.runtime.IStatus;

/**
 * Undo and redo command stack implementation.
 */
public class CommandStack extends BasicCommandStack<ICommand>
{
	/**
	 * flushes command stack, meaning it removes all commands from it.
	 */
	public void dispose()
	{
		flush();
	}

	/**
	 * executes single command.
	 */
	@Override
	public synchronized void execute(final ICommand command)
	{
		if (command == null)
		{
			return; 
		}
		// A null command or one whose EXECUTE status is not OK never reaches the base stack, and
		// the caller gets no signal either way.
		IStatus result = command.validate(ValidateOptions.EXECUTE);
		if (!result.isOK())
		{
			return;
		}
		
        super.execute(command);  
	}

	@Override
	public synchronized void flush()
	{
		super.flush();
		// Listeners are notified after the base flush, so they observe the emptied stack.
		notifyStackChanged();
	}
	
	@Override
	public synchronized void undo() 
	{
		IStatus status = getUndoCommand().validate(ValidateOptions.UNDO);
		if (!status.isOK())
		{
			return;
		}
		super.undo();
	}

	@Override
	public synchronized void redo() 
	{
		// Redo checks canRedo first, so an empty redo side returns before validate is called on a
		// missing command.
		if (!canRedo())
		{
			return;
		}
		IStatus status = getRedoCommand().validate(ValidateOptions.REDO);
		if (!status.isOK())
		{
			return;
		}
		super.redo();
	}
	
	/**
	 * Removes commands related to given models
	 */
	public void clearStack(final Collection<Model> models)
	{
		clearStack(cmd -> involvesAnyModel(cmd, models));
	}

	private static boolean involvesAnyModel(final ICommand cmd, final Collection<Model> models)
	{
		// A command that reports null models is logged as a warning and counted as unrelated, so
		// it stays on the stack.
		if (cmd.getModels() == null)
		{
			ErrorHandlingUtils.warning("null getModels() in command: " + cmd + " of class " + cmd.getClass());
			return false;
		}
		return cmd.getModels().stream().anyMatch(m -> models.contains(m));
	}
	
	public void clearDatabaseStack(Model model)
	{
		clearStack(modelInvolvementPredicate(model));
	}
	
	/**
	 * Until the first database command of the model is matched, only such commands match;
	 * after that every command touching the model matches.
	 */
	private Predicate<ICommand> modelInvolvementPredicate(Model model) 
	{
		return new Predicate<ICommand>() 
		{
			// This flag is per predicate instance, so each clearDatabaseStack call starts in the
			// database-command phase again.
			boolean first = true;
			
			@Override
			public boolean test(ICommand command) 
			{
				return matches(command);
			}
			
			public boolean matches(ICommand command) 
			{
				if (first)
				{
					if (involvesModel(command, model))
					{
						first = false;
						return true;
					}
				}
				else
				{
					if (command.getModels().contains(model)) 
					{
						return true;
					}					
				}
				return false;
			}
		};
	}

	
	private boolean involvesModel(ICommand command, Model model)
	{
		// Matches only commands that touch the model and contain a database command, searched
		// recursively through nested compound commands at any depth.
		return command.getModels().contains(model) && involvesDatabaseCommand(command);
	}

	private boolean involvesDatabaseCommand(ICommand command) 
	{
		if(command instanceof IDatabaseCommand)
		{
			return true;
		}
		
		if(command instanceof CompoundCommand)
		{
			for(ICommand subCommand : ((CompoundCommand) command).getCommands())
			{
				if(involvesDatabaseCommand(subCommand))
				{
					return true;
				}
			}
		}
		return false;
	}
	
}
