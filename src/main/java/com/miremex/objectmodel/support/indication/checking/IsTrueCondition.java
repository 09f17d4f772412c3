/*
 * Holds only for a Boolean equal to true; null and non-Booleans fail.
 */
package com.miremex.objectmodel.support.indication.checking;

public class IsTrueCondition implements Condition {

	@Override
	public boolean isTrue(Object value) {
		if (! (value instanceof Boolean) )
			return false;
		
		return (Boolean) value;
	}

}
