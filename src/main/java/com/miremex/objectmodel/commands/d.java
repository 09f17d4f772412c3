package com.miremex.objectmodel.commands;

/**
 * Base of the property-related commands that take the property name only.
 */
abstract class d extends TypedRelationsProcessor {

	d(String propertyName) {
		super(propertyName);
	}
}
