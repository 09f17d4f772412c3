/*
 * Adds nothing of its own: both constructors pass the property name, and optionally the element
 * class, to TypedRelationsProcessor.
 */
package com.miremex.objectmodel.commands;

/**
 * Handler of the change of one named property, for elements of type T.
 */
abstract class NamedPropertyHandler<T> extends TypedRelationsProcessor<T> {

	NamedPropertyHandler(String propertyName) {
		super(propertyName);
	}

	NamedPropertyHandler(String propertyName, Class<T> elementClass) {
		super(propertyName, elementClass);
	}
}
