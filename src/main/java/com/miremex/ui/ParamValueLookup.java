/*
 * Answers ParamLookup name queries by a linear scan of a list of ParamNameValue pairs, returning
 * the value of the first pair with that name.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.ParamNameValue;

import java.util.Collections;
import java.util.List;

public class ParamValueLookup implements ParamLookup {

	private List<ParamNameValue> params;

	public ParamValueLookup(List<ParamNameValue> params) {
		// A null list becomes an empty one, so lookups return null instead of throwing; a non-null
		// list is kept by reference, not copied.
		this.params = params != null ? params : Collections.emptyList();
	}

	@Override
	public ICodeValue getCodeValue(String name) {
		if (name == null) {
			return null;
		}
		// With duplicate names the first entry wins; a null name or no match gives null.
		for (ParamNameValue pv : params) {
			if (name.equals(pv.getName())) {
				return pv.getValue();
			}
		}
		return null;
	}

}
