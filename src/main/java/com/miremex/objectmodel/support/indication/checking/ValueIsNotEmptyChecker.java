package com.miremex.objectmodel.support.indication.checking;

/**
 * Used to check if a property value is not empty.
 */
public class ValueIsNotEmptyChecker implements ValueChecker {

	@Override
	public boolean isValid(Object value) {		
		// Only null and the empty String fail. A whitespace-only string passes.
		return value != null && !"".equals(value);
	}

}
