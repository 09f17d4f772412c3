/*
 * Validates a list of generic parameters by joining their code into a type-parameter list and
 * parsing it as a Java class header.
 */
package com.miremex.objectmodel.support.indication.checking;

import com.miremex.objectmodel.elements.graphical.GenericParameter;
import com.miremex.objectmodel.elements.util.StringUtilities;

import java.util.List;

import org.eclipse.jdt.core.dom.CompilationUnit;

public class GenericParametersChecker implements ValueChecker {

	@Override
	public boolean isValid(Object value) {
		if (!(value instanceof List<?>))
			return false;

		String bound = StringUtilities.join((List<GenericParameter>) value,
				new StringUtilities.IToStringForJoin<GenericParameter>() {

					@Override
					public String stringValue(GenericParameter t) {
						return t.getValue().getCode();
					}
				}, ", ");

		// An empty list joins to an empty string and is rejected, as is any value that is not a
		// List.
		if(!("".equals(bound))){
		
			// For example, codes "T" and "E extends Number" give "public class MyClass<T, E
			// extends Number> {}"; a parse with zero problems passes.
			CompilationUnit unit = (CompilationUnit) StringUtilities
					.parseJavaCompilationUnit("public class MyClass<" + bound + "> {}");

			if (unit.getProblems().length == 1) {
				// a single problem with this id is tolerated
				if (unit.getProblems()[0].getID() == 1610613326) {
					return true;
				} else {
					return false;
				}
			}

			if (unit.getProblems().length == 0)
				return true;

			return false;
			
		}
		return false;
	}

}
