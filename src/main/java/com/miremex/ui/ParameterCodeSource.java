/*
 * Declares what a parameter code source supplies: filtering of ParamNameValue lists against an
 * element and a set of names, mapping of names and stored types for code, the target class and
 * package, and its parameter list.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ParamNameValue;
import com.miremex.util.Pair;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ParameterCodeSource {

	List<ParamNameValue> filterParams(AbstractModelElement element, List<ParamNameValue> existingParams, Set<String> names);

	String toCodeName(String paramName);

	String toJavaType(String storedType);

	String getClassName();

	String getPackageName();

	/**
	 * Fills the caller's two maps rather than returning new ones.
	 */
	void collectTypes(Map<String, Pair<String, ValueConverter>> types, Map<String, String> imports);

	List<ParamNameValue> getParams();

}
