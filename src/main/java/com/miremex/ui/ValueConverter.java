package com.miremex.ui;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IStringCodeValue;

/**
 * Interface for {@link ValueConverter}s
 */
public interface ValueConverter {
	/**
	 * Converts {@link IStringCodeValue} of original parameter to new
	 * value.
	 *
	 * @param newParent new parent element
	 * @param original  original {@link IStringCodeValue} value to convert
	 * @param lookup {@link ParamLookup} of the other parameters
	 * @return new value of parameter.
	 */
	IStringCodeValue convert(AbstractModelElement newParent, IStringCodeValue original, ParamLookup lookup);

	/**
	 * Returns the same instance it receives, so no copy is made and an empty or null value stays
	 * as it is.
	 */
	ValueConverter IDENTITY = new ValueConverter() {

		@Override
		public IStringCodeValue convert(AbstractModelElement owner, IStringCodeValue original, ParamLookup lookup) {
			return original;
		}
	};
}
