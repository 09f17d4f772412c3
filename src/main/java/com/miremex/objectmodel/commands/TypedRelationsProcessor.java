/*
 * Filters relation processing by element type: processAdditionalCommands passes only elements of
 * the element class, cast to T, on to process, which subclasses implement.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

/**
 * Processor that works just for a certain type of the element and ignores everything else. The
 * type is the class given to the constructor, or the type argument of a direct subclass
 * (<code>new TypedRelationsProcessor&lt;OMSchedule&gt;(...) {...}</code>).
 */
public abstract class TypedRelationsProcessor<T> extends RelationsProcessor<T> {

	private final Class<T> elementClass;

	@SuppressWarnings("unchecked")
	public TypedRelationsProcessor(String propertyName) {
		super(propertyName);
		// Reads T from the direct superclass, so only a direct subclass with a concrete argument
		// finds it: new TypedRelationsProcessor<OMSchedule>(...) {...} gives OMSchedule, while a
		// type variable or a parameterized argument is no Class.
		Type superclass = getClass().getGenericSuperclass();
		Type type = superclass instanceof ParameterizedType ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : null;
		// Without a concrete type argument every element is passed on.
		elementClass = type instanceof Class ? (Class<T>) type : null;
	}

	public TypedRelationsProcessor(String propertyName, Class<T> elementClass) {
		super(propertyName);
		this.elementClass = elementClass;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void processAdditionalCommands(AbstractModelElement element, Object value, Collection<ICommand> commands) {
		// isInstance is false for a null element, so a null reaches process only when no class is
		// set.
		if (elementClass == null || elementClass.isInstance(element)) {
			process((T) element, value, commands);
		}
	}

	@Override
	public abstract void process(T element, Object value, Collection<ICommand> commands);
}
