package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IContainer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

/**
 * Base for commands, triggered by a parent losing a child.
 */
abstract class ChildRemovedCommandBase<T extends AbstractModelElement & IContainer, V extends AbstractModelElement> extends AbstractAdditionalCommand {

	/**
	 * The type arguments are read from the direct superclass of the concrete class at construction
	 * time.
	 */
	private final Class<T> elementClass;
	private final Class<V> childClass;
	
	public ChildRemovedCommandBase() {
		super("Child removed");
		
		// A subclass must name both type arguments directly in its extends clause, for example
		// with an anonymous class; otherwise this cast or lookup fails.
		Type[] typeVariables = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();
		elementClass = (Class<T>) typeVariables[0];
		childClass = (Class<V>) typeVariables[1];
	}

	@Override
	public final void processAdditionalCommands(AbstractModelElement element, Object oldValue, Collection<ICommand> commands) {
		// Calls with another container type, or where the old value is not a removed child of the
		// expected type, are ignored.
		if(elementClass.isInstance(element) && childClass.isInstance(oldValue)) {
			onChildRemoved((T) element, (V) oldValue, commands);
		}
	}

	/**
	 * Process command adding.
	 * @param element target element; non-null
	 * @param oldValue removed child; non-null
	 * @param commands commands added here
	 */
	public abstract void onChildRemoved(T element, V oldValue, Collection<ICommand> commands);
	
}
