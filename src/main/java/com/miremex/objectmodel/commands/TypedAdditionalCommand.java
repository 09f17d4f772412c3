package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;

import java.lang.reflect.ParameterizedType;
import java.util.Collection;

/**
 * Base for commands that work just for a certain type of the element
 * and ignore everything else.
 * 
 * Type is defined by subclass type variable substitution (e.g. by <code>new TypedAdditionalCommand<Link>(...) {...}</code>);
 * implicit type argument will be passed to the <code>process</code> method.
 *
 */
abstract class TypedAdditionalCommand<T> extends AbstractAdditionalCommand {
	
	private final Class<T> elementClass;

	/**
	 * New instance works with element type defined
	 * by {@link #TypedAdditionalCommand(String) subclass declaration}
	 */
	public TypedAdditionalCommand(String propertyName) {
		super(propertyName);
		// This form needs a subclass that substitutes T directly; a raw subclass, or one passing T
		// on as a type variable, fails here, so the two-argument constructor is needed for those.
		elementClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}
	
	public TypedAdditionalCommand(String propertyName, Class<T> elementClass) {
		super(propertyName);
		this.elementClass = elementClass;
	}

	@Override
	public final void processAdditionalCommands(AbstractModelElement element, Object oldValue, Collection<ICommand> commands) {
		// Elements of other types are ignored without notice.
		if(elementClass.isInstance(element)) {
			process((T) element, oldValue, commands);
		}
	}

	/**
	 * Proccess command adding.
	 * @param element target element; non-null
	 * @param oldValue old value; maybe null
	 * @param commands commands added here
	 */
	public abstract void process(T element, Object oldValue, Collection<ICommand> commands);
	
}
