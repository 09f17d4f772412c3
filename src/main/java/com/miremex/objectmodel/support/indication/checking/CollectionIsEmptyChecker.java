/*
 * Accepts a value only when it is a non-empty collection; null and non-collection values fail.
 */
package com.miremex.objectmodel.support.indication.checking;

import java.util.Collection;

public class CollectionIsEmptyChecker implements ValueChecker {

	@Override
	public boolean isValid(Object value) {
		if (! (value instanceof Collection<?>) ) {
			return false;
		}
		return !((Collection<?>)value).isEmpty();
	}

}
