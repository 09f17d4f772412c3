package com.miremex.objectmodel.support.temporaryelements;

/**
 * TemporaryModelElement attribute.
 * 
 */
public interface TemporaryElementDescriptor {
	/**
	 * Gets the descriptor name.
	 *
	 * @return the name.
	 */
	String getName();

	/**
	 * Gets the descriptor value of the specified {@link TemporaryModelElement} element.
	 *
	 * @param element the TemporaryModelElement
	 * @return the descriptor  value.
	 */
	String getValue(TemporaryModelElement<?> element);	
}
