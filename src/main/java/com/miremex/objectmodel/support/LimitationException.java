/*
 * A checked exception carrying only a message; it is thrown when a library restriction count is
 * exceeded.
 */
package com.miremex.objectmodel.support;

public class LimitationException extends Exception {

	public LimitationException(String message) {
		super(message);
	}
	
}
