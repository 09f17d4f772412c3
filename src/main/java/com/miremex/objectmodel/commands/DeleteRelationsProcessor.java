package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.AbstractModelElement;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

/**
 * Base class for RelationsProcessor-s those react when some element is being deleted from a container and
 * so corresponding commands should be executed.
 * Accept parent container type (T) and child element type supposed to be deleted from container (V). When the
 * last one actually being deleted from parent process() method is called. Auto-detects the T and V actual
 * classes. So they are set by actual type arguments of the subclass.
 */
public abstract class DeleteRelationsProcessor<T extends AbstractModelElement & IContainer, V extends AbstractModelElement> extends RelationsProcessor<T> {
	private final Class<T> modelClass;
	private final Class<V> valueClass;

	@SuppressWarnings( "unchecked" )
	protected DeleteRelationsProcessor() {
		super("Child removed");
		// Type arguments are read from the direct generic superclass. A subclass must extend this
		// class directly with concrete class arguments, or these casts fail.
		ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
		Type[] actualTypes = type.getActualTypeArguments();
		modelClass = (Class<T>) actualTypes[0];
		valueClass = (Class<V>) actualTypes[1];
	}

	/**
	 * For a raw subclass, which cannot pass its types as type arguments.
	 */
	protected DeleteRelationsProcessor(Class<T> modelClass, Class<V> valueClass) {
		super("Child removed");
		this.modelClass = modelClass;
		this.valueClass = valueClass;
	}

	@Override
	public final void processAdditionalCommands(AbstractModelElement element, Object value, Collection<ICommand> commands) {
		// Only a (T, V) pair reaches process; any other element and value combination is ignored.
		if(modelClass.isInstance(element) && valueClass.isInstance(value)) {
			//noinspection unchecked
			process((T) element, (V) value, commands);
		}
	}

	/**
	 * Called when the value is actually being deleted from parent
	 * @param parent container an element being deleted from
	 * @param child a element being deleted
	 * @param commands collection to add the commands to
	 */
	public abstract void process(T parent, V child, Collection<ICommand> commands);
}
