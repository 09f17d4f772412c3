/*
 * Holds only when the value is the very same object as the expected one.
 */
package com.miremex.objectmodel.support.indication.checking;

public class IsEqual implements Condition {

	private Object expected;

	public IsEqual(Object expected) {
		this.expected = expected;
	}

	@Override
	public boolean isTrue(Object value) {
		return value == expected;
	}
}
