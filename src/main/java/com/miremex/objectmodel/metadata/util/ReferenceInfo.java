/*
 * Describes whether a property refers to other model elements, which element classes it may point
 * to, and whether it holds a list of references or a list of pairs.
 */
package com.miremex.objectmodel.metadata.util;

import com.miremex.objectmodel.elements.AbstractModelElement;

public class ReferenceInfo {
	public static final ReferenceInfo EMPTY = new ReferenceInfo();

	private boolean reference;

	private Class<? extends AbstractModelElement>[] referenceClasses;

	private boolean listOfReferences;

	private boolean listOfPairReferences;

	/**
	 * Used only for EMPTY: reference is false, the class array stays null and both list flags stay
	 * false.
	 */
	private ReferenceInfo() {
		this.reference = false;
	}

	/**
	 * Any instance built through this constructor counts as a reference.
	 */
	public ReferenceInfo(Class<? extends AbstractModelElement>[] referenceClasses, boolean listOfReferences,
			boolean listOfPairReferences) {
		this.listOfReferences = listOfReferences;
		this.listOfPairReferences = listOfPairReferences;
		this.reference = true;
		this.referenceClasses = referenceClasses;
	}

	public boolean isReference() {
		return reference;
	}

	public Class<? extends AbstractModelElement>[] getReferenceClasses() {
		return referenceClasses;
	}

	public boolean isListOfReferences() {
		return listOfReferences;
	}

	public boolean isListOfPairReferences() {
		return listOfPairReferences;
	}

}
