/*
 * Rule pairing two element properties: when the condition holds on the condition property's value,
 * the value checker must accept the value property's value, or the error text is reported.
 */
package com.miremex.objectmodel.support.indication.checking;

public class Link {

	private Condition condition;
	private String conditionProperty;
	private String valueProperty;
	private ValueChecker valueChecker;
	/**
	 * Message placed in the PropertyProblem raised when the check fails.
	 */
	private String error;

	public Link(String conditionProperty, String valueProperty, Condition condition, ValueChecker valueChecker,
			String error) {
		this.conditionProperty = conditionProperty;
		this.valueProperty = valueProperty;
		this.condition = condition;
		this.valueChecker = valueChecker;
		this.error = error;
	}

	public Condition getCondition() {
		return condition;
	}

	public String getConditionProperty() {
		return conditionProperty;
	}

	public String getValueProperty() {
		return valueProperty;
	}

	public ValueChecker getValueChecker() {
		return valueChecker;
	}

	public String getError() {
		return error;
	}

}
