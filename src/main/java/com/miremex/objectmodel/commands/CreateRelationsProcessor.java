/*
 * Narrows the untyped child-added callback to a typed hook: the constructor reads the subclass's
 * two type arguments by reflection, and processAdditionalCommands calls process only when the
 * container and the added value are instances of them, ignoring everything else.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IContainer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

/**
 * Base class for RelationsProcessor-s those react when some element is being added to a container.
 * Accept parent container type (T) and the added child element type (V), set by the actual type
 * arguments of the subclass.
 */
public abstract class CreateRelationsProcessor<T extends AbstractModelElement & IContainer, V extends AbstractModelElement> extends RelationsProcessor<T> {
	private final Class<T> modelClass;
	private final Class<V> valueClass;

	@SuppressWarnings( "unchecked" )
	protected CreateRelationsProcessor() {
		super("Child added");
		// Requires a direct subclass that names two concrete classes; a subclass of a subclass, or
		// a type variable as an argument, fails a cast here at construction.
		Type[] actualTypes = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();
		modelClass = (Class<T>) actualTypes[0];
		valueClass = (Class<V>) actualTypes[1];
	}

	@Override
	@SuppressWarnings( "unchecked" )
	public final void processAdditionalCommands(AbstractModelElement element, Object value, Collection<ICommand> commands) {
		// A null value fails isInstance, so it is skipped.
		if(modelClass.isInstance(element) && valueClass.isInstance(value)) {
			process((T) element, (V) value, commands);
		}
	}

	/**
	 * Called when the value is being added to the parent
	 * @param parent container the element is added to
	 * @param child the added element
	 * @param commands collection to add the commands to
	 */
	public abstract void process(T parent, V child, Collection<ICommand> commands);
}
