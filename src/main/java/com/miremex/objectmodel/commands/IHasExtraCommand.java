/*
 * Receiver of extra commands; addAll hands each one to addExtraCommand in the collection's
 * iteration order.
 */
package com.miremex.objectmodel.commands;

import java.util.Collection;

public interface IHasExtraCommand {
	public void addExtraCommand(ICommand command);
	
	default public void addAll(Collection<? extends ICommand> cmds) {
		cmds.forEach(this::addExtraCommand);
	}
}
