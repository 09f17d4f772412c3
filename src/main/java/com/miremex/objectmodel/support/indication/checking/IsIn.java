/*
 * Holds when the value is, by reference, one of the array's elements; an empty array never holds.
 */
package com.miremex.objectmodel.support.indication.checking;

public class IsIn implements Condition {

	private Object[] values;

	public IsIn(Object[] values) {
		this.values = values;
	}

	@Override
	public boolean isTrue(Object value) {
		for (Object v : values) {
			if (v == value)
				return true;
		}
		return false;
	}

}
