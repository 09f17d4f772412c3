/*
 * Extends the raw TypedRelationsProcessor and passes it only the property name.
 */
package com.miremex.objectmodel.commands;

/**
 * Base of the property-related commands that take the property name only.
 */
abstract class PropertyRelatedCommand extends TypedRelationsProcessor {

	PropertyRelatedCommand(String propertyName) {
		super(propertyName);
	}
}
