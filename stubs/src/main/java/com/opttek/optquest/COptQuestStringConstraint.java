package com.opttek.optquest;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the OptQuest optimizer's string constraint (commercial, not served by a registry):
 * checks the syntax of a constraint text such as "2*x + pow(y, 2) <= 10.0". The text is two
 * arithmetic expressions (numbers, names, + - * / ^, parentheses, calls of the known functions)
 * joined by one of <=, >=, =, ==, <, >. Once added to an optimization, a name must be one of its
 * variables or a function without arguments.
 */
public class COptQuestStringConstraint {

	/** Known functions and their argument counts. */
	private static final Map<String, Integer> FUNCTIONS = new HashMap<>();

	static {
		for (String f : new String[] { "abs", "acos", "asin", "atan", "ceil", "cos", "cosh", "DtoR", "exp", "floor",
				"log", "log10", "RtoD", "sin", "sinh", "sqrt", "tan", "tanh" }) {
			FUNCTIONS.put(f, 1);
		}
		for (String f : new String[] { "atan2", "fmod", "max", "min", "pow" }) {
			FUNCTIONS.put(f, 2);
		}
		for (String f : new String[] { "e", "pi", "rand" }) {
			FUNCTIONS.put(f, 0);
		}
	}

	private final String expression;
	private int pos;

	/** The variable names of the optimization this constraint was added to, or null. */
	Set<String> variables;

	public COptQuestStringConstraint(String expression) {
		this.expression = expression;
	}

	/** Throws with a description of the first fault found. */
	public void CheckExpression() throws COptQuestException {
		if (expression == null || expression.trim().isEmpty()) {
			throw new COptQuestException("Constraint expression is empty");
		}
		pos = 0;
		parseSum();
		if (!relation()) {
			throw error("Expected <=, >= or = ");
		}
		parseSum();
		skipSpaces();
		if (pos < expression.length()) {
			throw error(relationAhead() ? "More than one relational operator" : "Unexpected '" + expression.charAt(pos) + "'");
		}
	}

	private COptQuestException error(String message) {
		return new COptQuestException(message + " at position " + (pos + 1) + " in \"" + expression + "\"");
	}

	private void skipSpaces() {
		while (pos < expression.length() && Character.isWhitespace(expression.charAt(pos))) {
			pos++;
		}
	}

	private boolean take(char c) {
		skipSpaces();
		if (pos < expression.length() && expression.charAt(pos) == c) {
			pos++;
			return true;
		}
		return false;
	}

	private boolean relationAhead() {
		skipSpaces();
		return pos < expression.length() && "<>=".indexOf(expression.charAt(pos)) >= 0;
	}

	private boolean relation() {
		if (!relationAhead()) {
			return false;
		}
		pos++;
		take('=');
		return true;
	}

	private void parseSum() throws COptQuestException {
		parseProduct();
		while (take('+') || take('-')) {
			parseProduct();
		}
	}

	private void parseProduct() throws COptQuestException {
		parseUnary();
		while (take('*') || take('/')) {
			parseUnary();
		}
	}

	private void parseUnary() throws COptQuestException {
		if (take('-') || take('+')) {
			parseUnary();
			return;
		}
		parsePrimary();
		if (take('^')) {
			parseUnary();
		}
	}

	private void parsePrimary() throws COptQuestException {
		skipSpaces();
		if (take('(')) {
			parseSum();
			if (!take(')')) {
				throw error("Expected ')'");
			}
			return;
		}
		int start = pos;
		if (pos < expression.length() && (Character.isDigit(expression.charAt(pos)) || expression.charAt(pos) == '.')) {
			parseNumber();
			return;
		}
		while (pos < expression.length()
				&& (Character.isLetterOrDigit(expression.charAt(pos)) || expression.charAt(pos) == '_')) {
			pos++;
		}
		if (start == pos) {
			throw error(pos < expression.length() ? "Unexpected '" + expression.charAt(pos) + "'" : "Unexpected end of expression");
		}
		String name = expression.substring(start, pos);
		if (take('(')) {
			Integer arity = FUNCTIONS.get(name);
			if (arity == null) {
				pos = start;
				throw error("Unknown function " + name);
			}
			int count = 0;
			if (!take(')')) {
				do {
					parseSum();
					count++;
				} while (take(','));
				if (!take(')')) {
					throw error("Expected ')'");
				}
			}
			if (count != arity) {
				pos = start;
				throw error("Function " + name + " takes " + arity + " argument(s), not " + count);
			}
		} else if (variables != null && !variables.contains(name) && !Integer.valueOf(0).equals(FUNCTIONS.get(name))) {
			pos = start;
			throw error("Unknown variable " + name);
		}
	}

	private void parseNumber() throws COptQuestException {
		int start = pos;
		while (pos < expression.length() && (Character.isDigit(expression.charAt(pos)) || expression.charAt(pos) == '.')) {
			pos++;
		}
		if (pos < expression.length() && (expression.charAt(pos) == 'e' || expression.charAt(pos) == 'E')) {
			pos++;
			if (pos < expression.length() && (expression.charAt(pos) == '+' || expression.charAt(pos) == '-')) {
				pos++;
			}
			while (pos < expression.length() && Character.isDigit(expression.charAt(pos))) {
				pos++;
			}
		}
		try {
			Double.parseDouble(expression.substring(start, pos));
		} catch (NumberFormatException e) {
			pos = start;
			throw error("Bad number");
		}
	}
}
