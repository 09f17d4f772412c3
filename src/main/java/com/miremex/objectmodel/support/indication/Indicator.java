/*
 * Describes one problem or search hit on a model element, placed optionally in a property, a
 * record and field index, and a span of Java source. Each constructor sets its own subset of
 * location fields, and the rest hold NO_VALUE, which hasJavaSourceLocation tests. All fields are
 * final except the suggestions list, which grows lazily through the ISuggestable methods. Equality
 * and hashing use only the element, message, property name and reason, so indicators that differ
 * only in position or type are equal.
 */
package com.miremex.objectmodel.support.indication;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.JavaClass;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.support.indication.suggesion.ISuggestable;
import com.miremex.objectmodel.support.indication.suggesion.ISuggestion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Indicator implements ISuggestable {
	/**
	 * Marks a position, length or index that the chosen constructor did not set.
	 */
	public static final int NO_VALUE = -100;
	private final IndicatorTypeEnum type;
	private final IndicatorReasonEnum reason;
	private final String message;
	private final AbstractModelElement element;
	private final int offsetAbsolute;
	private final int lengthAbsolute;
	private final int recordIndex;
	private final int fieldIndex;
	private final int sectionOffset;
	private final int sectionLength;
	private final String propertyName;

	/**
	 * Created on the first addSuggestion call; unlike the other fields, it is public and mutable.
	 */
	public List<ISuggestion> suggestions;

	public Indicator(AbstractModelElement aElement, String aPropertyName, IndicatorTypeEnum aType, IndicatorReasonEnum aReason, String aMessage) {
		element = aElement;
		propertyName = aPropertyName;
		type = aType;
		reason = aReason;
		message = aMessage;
		offsetAbsolute = NO_VALUE;
		lengthAbsolute = NO_VALUE;
		sectionOffset = NO_VALUE;
		sectionLength = NO_VALUE;
		recordIndex = NO_VALUE;
		fieldIndex = NO_VALUE;
	}

	public Indicator(AbstractModelElement aElement, String aPropertyName, IndicatorTypeEnum aType, IndicatorReasonEnum aReason, String aMessage, int recordIndex) {
		element = aElement;
		propertyName = aPropertyName;
		type = aType;
		reason = aReason;
		message = aMessage;
		this.recordIndex = recordIndex;
		offsetAbsolute = NO_VALUE;
		lengthAbsolute = NO_VALUE;
		sectionOffset = NO_VALUE;
		sectionLength = NO_VALUE;
		fieldIndex = NO_VALUE;
	}

	/**
	 * Used for Java compile problems: the reason is always JAVA_COMPILE_INDICATOR, and there is no
	 * record or field index.
	 */
	public Indicator(AbstractModelElement aElement, String aPropertyName, int aOffsetAbsolute, int aLengthAbsolute, int aSectionOffset, int aSectionLength, IndicatorTypeEnum aType, String aMessage) {
		element = aElement;
		propertyName = aPropertyName;
		offsetAbsolute = aOffsetAbsolute;
		lengthAbsolute = aLengthAbsolute;
		sectionOffset = aSectionOffset;
		sectionLength = aSectionLength;
		recordIndex = NO_VALUE;
		fieldIndex = NO_VALUE;
		type = aType;
		reason = IndicatorReasonEnum.JAVA_COMPILE_INDICATOR;
		message = aMessage;
	}

	/**
	 * Used for search hits: the type is SEARCH, with no reason or message. The stored offset is
	 * one higher than the one given, and the section spans the match from zero; offset 10 and
	 * length 4 store 11 and section 0/4.
	 */
	public Indicator(AbstractModelElement aElement, String aPropertyName, int recordIndex, int fieldIndex, int aOffsetAbsolute, int aLengthAbsolute) {
		element = aElement;
		propertyName = aPropertyName;
		this.recordIndex = recordIndex;
		this.fieldIndex = fieldIndex;
		offsetAbsolute = aOffsetAbsolute + 1;
		lengthAbsolute = aLengthAbsolute;
		sectionOffset = 0;
		sectionLength = lengthAbsolute;
		type = IndicatorTypeEnum.SEARCH;
		reason = null;
		message = null;
	}

	public String getMessage() {
		return message;
	}

	public IndicatorTypeEnum getType() {
		return type;
	}

	public IndicatorReasonEnum getReason() {
		return reason;
	}

	public AbstractModelElement getElement() {
		return element;
	}

	public int getLengthAbsolute() {
		return lengthAbsolute;
	}

	public int getOffsetAbsolute() {
		return offsetAbsolute;
	}

	public int getOffsetSection() {
		// Turns the stored absolute offset back into one relative to the section; for the search
		// hit above, 11 - (0 + 1) gives 10.
		return offsetAbsolute - (sectionOffset + 1);
	}

	public int getRecordIndex() {
		return recordIndex;
	}

	public int getFieldIndex() {
		return fieldIndex;
	}

	public String getPropertyName() {
		return propertyName;
	}

	@Override
	public String toString() {
		// Reads the element's name, so the element must be non-null here.
		return ("(Indicator:" + element.getName() + "," + propertyName + "," + recordIndex + "," + fieldIndex + "," + sectionOffset + "/" + offsetAbsolute + "," + sectionLength + "/" + lengthAbsolute + "," + type + "," + reason + ", " + message + ")");
	}

	public boolean hasJavaSourceLocation() {
		// The first two constructors leave both values as NO_VALUE, so only indicators created
		// with a source span report a Java location.
		if (offsetAbsolute == NO_VALUE || lengthAbsolute == NO_VALUE) {
			return false;
		}
		return true;
	}

	public boolean hasGELocation() {
		if (element != null && element instanceof AbstractGraphicalElement) {
			return true;
		}
		return false;
	}

	public boolean hasPropertyLocation() {
		// For Java classes only the "Name" property counts as a location; for any other element,
		// any non-null property name does.
		if (element != null && propertyName != null) {
			if (element instanceof JavaClass) {
				return propertyName.equals("Name");
			}
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((element == null) ? 0 : element.hashCode());
		result = prime * result + ((message == null) ? 0 : message.hashCode());
		result = prime * result + ((propertyName == null) ? 0 : propertyName.hashCode());
		result = prime * result + ((reason == null) ? 0 : reason.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		Indicator other = (Indicator) obj;
		if (element == null) {
			if (other.element != null) return false;
		} else if (!element.equals(other.element)) return false;
		if (message == null) {
			if (other.message != null) return false;
		} else if (!message.equals(other.message)) return false;
		if (propertyName == null) {
			if (other.propertyName != null) return false;
		} else if (!propertyName.equals(other.propertyName)) return false;
		// The reason is compared by identity, which treats two null reasons as equal.
		if (reason != other.reason) return false;
		return true;
	}

	@Override
	public List<ISuggestion> getSugessions() {
		// Returns a read-only view, or a shared empty list when nothing has been added yet.
		return suggestions != null ? Collections.unmodifiableList(suggestions) : Collections.EMPTY_LIST;
	}

	@Override
	public void addSuggestion(ISuggestion suggestion) {
		if (suggestions == null) {
			suggestions = new ArrayList<>();
		}
		suggestions.add(suggestion);
	}

	@Override
	public void removeSuggestion(ISuggestion suggestion) {
		// Removing a suggestion before any has been added does nothing.
		if(suggestions != null) {			
			suggestions.remove(suggestion);
		}
	}

}
