package com.miremex.objectmodel.support.indication.checking;

/**
 * Used to check a mandatory property.
 * Contains a method, which checks the property value.
 */
public interface ValueChecker {
	/**
	 * Returns true when the value satisfies the mandatory property.
	 */
	boolean isValid(Object value);
}
