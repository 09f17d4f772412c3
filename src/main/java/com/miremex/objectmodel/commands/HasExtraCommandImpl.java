/*
 * Composite command that forwards execute, redo and validate to its extra commands in insertion
 * order, and undo in reverse order so the last command added is undone first.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.Model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;

public class HasExtraCommandImpl implements ICommand, IHasExtraCommand {

	private List<ICommand> extraCommands = new ArrayList<>();
	/**
	 * Filled from the extra commands' models on the first getModels call and returned as is on
	 * later calls.
	 */
	Set<Model> models = null;

	@Override
	public void redo() {
		for (ICommand c : extraCommands) {
			c.redo();
		}
	}

	@Override
	public void undo() {
		for (int i = extraCommands.size() - 1; i > -1; i--) {
			extraCommands.get(i).undo();
		}
	}

	@Override
	public void execute() {
		for (ICommand c : extraCommands) {
			c.execute();
		}
	}

	@Override
	public String getCommandName() {
		return "";
	}

	@Override
	public void addExtraCommand(ICommand command) {
		extraCommands.add(command);
	}

	@Override
	public final Set<Model> getModels() {
		if(models == null) {
			models = new HashSet<Model>();
			for (ICommand c: extraCommands) {
				models.addAll(c.getModels());
			}
		}
		return models;
	}
	
	@Override
	public IStatus validate(ValidateOptions vo) {
		// Returns the first non-OK status; only when every extra command passes does it fall back
		// to the default OK status.
		for (ICommand cmd: extraCommands) {
			IStatus s = cmd.validate(vo);
			if (!s.isOK()) {
				return s;
			}
		}
		return ICommand.super.validate(vo);
	}
}
