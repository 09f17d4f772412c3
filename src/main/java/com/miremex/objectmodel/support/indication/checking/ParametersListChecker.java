package com.miremex.objectmodel.support.indication.checking;

import com.miremex.objectmodel.elements.IFieldList;

import java.util.List;

/**
 * The list of parameters is valid if it does not contain any field with an empty value.
 */
public class ParametersListChecker implements ValueChecker {

	/**
	 * Index of the value column in each parameter row.
	 */
	private static final int VALUE_FIELD_INDEX = 1;

	@Override
	public boolean isValid(Object value) {
		// Anything that is not a List, including null, is a caller misuse rather than an invalid
		// value.
		if (!(value instanceof List<?>)) {
			throw new IllegalStateException("ParametersListChecker expects list as input data container.");
		}
		try {
			// The cast is unchecked. A ClassCastException only appears when an element is read as
			// IFieldList, and it is rethrown as IllegalStateException.
			for (IFieldList field : (List<IFieldList>) value) {
				// An empty list passes. The first row with a null or "" value fails the check.
				if (field.getFieldValue(VALUE_FIELD_INDEX) == null || field.getFieldValue(VALUE_FIELD_INDEX).equals("")) {
					return false;
				}
			}
		} catch (ClassCastException ex) {
			throw new IllegalStateException("Parameters list expects MethodArgument as element type.");
		}
		return true;

	}
}
