package com.miremex.objectmodel.support.temporaryelements;

import com.miremex.objectmodel.elements.AbstractModelElement;

/**
 * Provides some temporary information about an MireMex model element.
 * 
 * @param <T> the AbstractModelElement type
 */
public class TemporaryModelElement<T extends AbstractModelElement> {
	/**
	 * Fields are package-private, so classes in this package can read and change them directly.
	 */
	T element;
	boolean marked;
	String fullName; 
	
	public TemporaryModelElement(T element){
		this.element = element;
		// A new wrapper always starts unmarked; the set implementation marks it when a matching
		// element already exists.
		marked = false;
	}
	
	/**
	 * Gets the underlying element.
	 *
	 * @return the element
	 */
	public T getElement() {
		return element;
	}
	
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getFullName() {
		return fullName;
	}

	/**
	 * Checks if the element is marked.
	 *
	 * @return true, if is marked
	 */
	public boolean isMarked() {
		return marked;
	}
	
	/**
	 * Marks the element.
	 */
	public void mark() {
		marked = true;
	}
	
	/**
	 * Unmarks the element.
	 */
	public void unmark() {
		marked = false;
	}
}
