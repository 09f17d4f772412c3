package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IContainer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

/**
 * Base for commands, triggered when a parent receives a new child.
 */
abstract class ChildAddedCommandBase<T extends AbstractModelElement & IContainer, V extends AbstractModelElement> extends AbstractAdditionalCommand {

	private final Class<T> containerClass;
	private final Class<V> childClass;
	
	public ChildAddedCommandBase() {
		super("Child added");
		
		// As in the removed-child base, both type arguments must be concrete in the direct
		// superclass.
		Type[] typeVariables = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();
		containerClass = (Class<T>) typeVariables[0];
		childClass = (Class<V>) typeVariables[1];
	}

	@Override
	public final void processAdditionalCommands(AbstractModelElement element, Object value, Collection<ICommand> commands) {
		// For this option the value is the added child, not an old value.
		if(containerClass.isInstance(element) && childClass.isInstance(value)) {
			onChildAdded((T) element, (V) value, commands);
		}
	}

	/**
	 * Process command adding.
	 * @param element target element; non-null
	 * @param value added child; non-null
	 * @param commands commands added here
	 */
	public abstract void onChildAdded(T element, V value, Collection<ICommand> commands);
	
}
