package com.miremex.ui;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IStringCodeValue;
import com.miremex.objectmodel.elements.util.ModelUtilities;

/**
 * {@link ValueConverter} that assign constant value if source value is
 * non-empty.
 */
public class ConditionalValueConverter implements ValueConverter {

	private final IStringCodeValue constantValue;

	/**
	 * Creates new converter that converts non-empty values to {@code constantValue}
	 * 
	 * @param constantValue value to assign if value is not empty
	 */
	public ConditionalValueConverter(IStringCodeValue constantValue) {
		this.constantValue = constantValue;
	}

	@Override
	public IStringCodeValue convert(AbstractModelElement element, IStringCodeValue value, ParamLookup paramLookup) {
		// An empty source yields null, which NamedConverter turns into no parameter. Any non-empty
		// source yields the same shared constant, whatever its content.
		return !ModelUtilities.isEmpty(value) ? constantValue : null;
	}

}
