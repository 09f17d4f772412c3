/*
 * Matches variables and static parameters by the type of the value they hold. isMatches takes the
 * declared type of a plain variable or the generated type of a static parameter. It then tries, in
 * order, primitive and wrapper equivalence, agent-type name or ancestry, and finally inheritance
 * through MireMexReflections. Like the other matchers, it is reached through one lazily created
 * shared instance.
 */
package com.miremex.ui.filter.matchers;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.variables.ModificatorEnum;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.graphical.variables.PlainVariable;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.ui.filter.ITypeMatcher;
import com.miremex.util.MireMexReflections;

import java.util.Set;

public class StoredValueMatcher implements ITypeMatcher {
	public static StoredValueMatcher instance;

	private StoredValueMatcher() {
	}

	public static StoredValueMatcher getInstance() {
		if (instance == null) {
			instance = new StoredValueMatcher();
		}
		return instance;
	}

	/**
	 * Each row groups the names for one value type: the primitive keyword, the wrapper's simple
	 * name and the wrapper's qualified name.
	 */
	private static final String[][] primitiveTypeNames = new String[][] { { "boolean", "Boolean", "java.lang.Boolean" },
			{ "short", "Short", "java.lang.Short" }, { "char", "Character", "java.lang.Character" },
			{ "int", "Integer", "java.lang.Integer" }, { "long", "Long", "java.lang.Long" },
			{ "float", "Float", "java.lang.Float" }, { "double", "Double", "java.lang.Double" } };

	private static boolean matchesPrimitiveType(String varTypeName, Set<String> typeNames) {

		// A row matches when the variable's type is any of its names and any of its names was
		// requested, so an "int" variable matches a request for "java.lang.Integer", and "Double"
		// matches "double"; a null type matches no row.
		for (String[] typeSpec : primitiveTypeNames) {
			boolean typeFound = false;
			boolean givenTypeFound = false;
			for (String name : typeSpec) {
				typeFound |= (name.equals(varTypeName));
				givenTypeFound |= typeNames.contains(name);
			}
			if (typeFound && givenTypeFound) {
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean isMatches(AbstractModelElement element, Set<String> typeNames) {
		// Only a plain variable, or a parameter whose modifier is STATIC, gets past this check;
		// non-static parameters never match.
		if (!(element instanceof PlainVariable) && !(element instanceof Parameter
				&& ((Parameter) element).getModificator() == ModificatorEnum.STATIC)) {
			return false;
		}

		String varType = null;

		if (element instanceof PlainVariable) {
			varType = ((PlainVariable) element).getType();
		}

		if (element instanceof Parameter) {
			varType = ModelUtilities.getGeneratedType((Parameter) element);
		}

		// Resolve primitive types
		if (matchesPrimitiveType(varType, typeNames)) {
			return true;
		}

		// A null result skips the agent checks; the reflection check below still runs, both in
		// that case and when the agent checks fail.
		ActiveObjectClass varTypeAoc = ModelUtilities.getAocByName(varType, element);

		// An agent-typed value matches by its exact name, or when the type is a subclass of a
		// requested agent type.
		if (varTypeAoc != null) {
			if (typeNames.contains(varType)) {
				return true;
			}
			for (String type : typeNames) {
				if (isAocOfType(varTypeAoc, type)) {
					return true;
				}
			}
		}

		// This is the last resort: for each requested name, MireMexReflections.isInherited is
		// asked about varType, stopping at the first true.
		for (String type : typeNames) {
			if (MireMexReflections.getInstance().isInherited(type, varType)) {
				return true;
			}
		}

		return false;
	}

	private static boolean isAocOfType(ActiveObjectClass agentType, String typeName) {

		// A requested "Agent" type matches any agent-typed value.
		if (typeName.equals("Agent")) {
			return true;
		}

		// The value's agent type matches when it is a subclass of the agent type that the
		// requested name resolves to in its context.
		ActiveObjectClass re = ModelUtilities.getAocByName(typeName, agentType);
		if (ModelUtilities.isSubclassOf(agentType, re)) {
			return true;
		}

		return false;
	}

}
