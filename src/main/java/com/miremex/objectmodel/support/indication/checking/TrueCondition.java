/*
 * A Condition that accepts every value and ignores its argument.
 */
package com.miremex.objectmodel.support.indication.checking;

public class TrueCondition implements Condition {
	@Override
	public boolean isTrue(Object value) {
		return true;
	}
}
