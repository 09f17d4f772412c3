/*
 * Accepts only a DimensionsValue whose current list is non-empty; any other value, including null,
 * is rejected.
 */
package com.miremex.objectmodel.support.indication.checking;

import com.miremex.objectmodel.support.propertysource.utils.DimensionsValue;

public class DimensionChecker implements ValueChecker {

	@Override
	public boolean isValid(Object value) {
		if(!(value instanceof DimensionsValue))
			return false;
		return !((DimensionsValue) value).getCurrentList().isEmpty();
	}

}
