/*
 * String constants naming categories of indicators as readable phrases; the class has no behavior,
 * and JAVA_COMPILE_INDICATOR is the short label "Java".
 */
package com.miremex.objectmodel.support.indication;

public class MiremexIndicatorTypes {
	public static final String REQUIRED_PROPERTY_VALUE_MISSING = "Required property value missing";
	public static final String ELEMENTS_INTRESECTION = "Elements intersection";
	public static final String JAVA_COMPILE_INDICATOR = "Java";
	public static final String NAME_ALREADY_IN_USE_REASON = "Name already in use";
	public static final String HANGING_STATECHART_ELEMENT = "Hanging statechart element";
	public static final String INVALID_PROPERTY_VALUE = "Invalid property value";
	public static final String INVALID_NAME = "Invalid name";
}
