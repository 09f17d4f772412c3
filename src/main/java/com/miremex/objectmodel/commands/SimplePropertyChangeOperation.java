/*
 * Records one property change on a model element, with the old and new values and their code
 * strings. execute applies the change and undo reverts it, both through setPropertyValue.
 */
package com.miremex.objectmodel.commands;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.util.PropertyNameFormatter;

import java.util.List;

public class SimplePropertyChangeOperation {
	private final AbstractModelElement element;
	private final String propertyName;
	private final Object oldValue;
	private final String oldCode;
	private final Object newValue;
	private final String newCode;

	/**
	 * The old value is read here, so the operation must be built before the property is changed.
	 */
	public SimplePropertyChangeOperation(AbstractModelElement element, String propertyName, Object newValue) {
		this(element, propertyName, element.getPropertyValue(propertyName), newValue);
	}

	private SimplePropertyChangeOperation(AbstractModelElement element, String propertyName, Object oldValue,
	                                      Object newValue) {
		this.element = element;
		this.propertyName = propertyName;
		this.oldValue = oldValue;
		// The code strings are computed once, at construction.
		this.oldCode = ModelUtilities.getCodeValue(oldValue);
		this.newValue = newValue;
		this.newCode = ModelUtilities.getCodeValue(newValue);
	}

	public AbstractModelElement getElement() {
		return element;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public String getPropertyNameMessage() {
		return PropertyNameFormatter.format(propertyName);
	}

	public Object getOldValue() {
		return oldValue;
	}

	public String getOldCode() {
		return oldCode;
	}

	public Object getNewValue() {
		return newValue;
	}

	public String getNewCode() {
		return newCode;
	}

	public void undo() {
		element.setPropertyValue(propertyName, oldValue);
	}

	public void execute() {
		element.setPropertyValue(propertyName, newValue);
	}

	/**
	 * Returns a new operation with the same old value and the code appended to the new value; this
	 * instance is left as it was.
	 */
	public SimplePropertyChangeOperation append(String codeToAppend) {
		return new SimplePropertyChangeOperation(element, propertyName, oldValue,
				ModelUtilities.setCodeValue(newValue, codeToAppend));
	}

	@Override
	public String toString() {
		// Formats as (name.property:old->new), using the element's canonical name.
		StringBuffer sb = new StringBuffer();
		sb.append('(');
		element.writeCanonicalName(sb);
		sb.append('.');
		sb.append(propertyName);
		sb.append(':');
		sb.append(oldValue);
		sb.append("->");
		sb.append(newValue);
		sb.append(')');
		return sb.toString();
	}

	/**
	 * Uniqueness means the same element instance and an equal property name. The first operation
	 * for a pair wins, and a later one is rejected with false after a linear scan.
	 */
	public static boolean addIfUnique(List<SimplePropertyChangeOperation> spcolList, SimplePropertyChangeOperation spco) {
		for (SimplePropertyChangeOperation spco2 : spcolList) {
			if (spco2.element == spco.element && spco2.propertyName.equals(spco.propertyName)) {
				return false;
			}
		}

		spcolList.add(spco);
		return true;
	}
}
