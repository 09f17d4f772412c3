/*
 * Holds unless the value is the very same object as the expected one.
 */
package com.miremex.objectmodel.support.indication.checking;

public class IsNotEqual implements Condition {

	private Object expected;

	public IsNotEqual(Object expected) {
		this.expected = expected;
	}

	@Override
	public boolean isTrue(Object value) {
		return value != expected;
	}

}
