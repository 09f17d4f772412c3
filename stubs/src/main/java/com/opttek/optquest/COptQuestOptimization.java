package com.opttek.optquest;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the OptQuest optimizer's optimization (commercial, not served by a registry): holds
 * the decision variables by name, against which its constraints resolve names; no search is run.
 */
public class COptQuestOptimization {

	private final Map<String, COptQuestVariable> variables = new LinkedHashMap<>();

	/** Refuses a variable without a name or with the name of one already added. */
	public void AddVariable(COptQuestVariable variable) throws COptQuestException {
		String name = variable.GetName();
		if (name == null || name.isEmpty()) {
			throw new COptQuestException("Variable has no name");
		}
		if (variables.containsKey(name)) {
			throw new COptQuestException("Variable " + name + " is already defined");
		}
		variables.put(name, variable);
	}

	/** Lets the constraint resolve its names against the variables added here. */
	public void AddConstraint(COptQuestStringConstraint constraint) {
		constraint.variables = variables.keySet();
	}
}
