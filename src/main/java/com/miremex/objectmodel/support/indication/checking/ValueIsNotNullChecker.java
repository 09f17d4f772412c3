package com.miremex.objectmodel.support.indication.checking;

/**
 * Used to check if a property value is not null.
 */
public class ValueIsNotNullChecker implements ValueChecker {

	@Override
	public boolean isValid(Object value) {
		// Only null fails.
		return value != null ? true : false;
	}

}
