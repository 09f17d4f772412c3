/*
 * Immutable value that holds a named term, its kind (dataset or scalar), a group, a format string
 * and a default number, exposed only through getters.
 */
package com.miremex.ui;

public class ObjectiveTerm {
	
	public enum ValueKind {
		DATASET,
		SCALAR
	}
	
	private final String name;;
	private final ValueKind type;
	private final String group;
	private final String format;
	private final double defaultValue;
	
	/**
	 * Arguments are stored as given, with no check; a null name, kind, group or format is returned
	 * as is.
	 */
	public ObjectiveTerm(String name, ValueKind type, String group, String format, double defaultValue) {
		this.type = type;
		this.name = name;
		this.group = group;
		this.format = format;
		this.defaultValue = defaultValue;
	}
	
	public String getName() {
		return name;
	}
	
	public ValueKind getType() {
		return type;
	}
	
	public String getGroup() {
		return group;
	}
	
	public String getFormat() {
		return format;
	}
	
	public double getDefaultValue() {
		return defaultValue;
	}

}
