package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IContainer;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Callback for the command.
 *
 * @param <T> any model element associated with this command
 */
public interface CommandCallback<T extends AbstractModelElement> {

	/**
	 * @param parent parent where element should be created
	 * @return created element or <code>null</code> if created failed
	 */
	@Nullable
	T create(IContainer parent);

}
