package com.miremex.objectmodel.support.temporaryelements;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IContainer;

import java.util.List;

/**
 * Set of temporary model elements.
 *
 * @param <T> the AbstractModelElement type
 * @param <E> the TemporaryModelElement type
 * @param <C> the AbstractModelElement type - container class of elements
 */
public interface TemporaryModelElementsSet<T extends AbstractModelElement, E extends TemporaryModelElement<T>, C extends AbstractModelElement & IContainer> {
	
	/**
	 * Makes some description of the elements collection.
	 *
	 * @return the description string
	 */
	String getDescription();
	
	/**
	 * Gets the elements in the set.
	 *
	 * @return the list of elements
	 */
	List<E>getElements();
	
	/**
	 * Get container for which this set is created
	 * @return the target container
	 */
	C getTargetContainer();
	
	/**
	 * Removes the specified elements from set.
	 *
	 * @param elements the elements array
	 */
	void remove(TemporaryModelElement<?>[] elements);
	
	/**
	 * Removes all elements from set.
	 */
	void removeAll();	
	
	/**
	 * Gets the custom actions. User actions can be performed
	 * on the elements in the set.
	 * 
	 * @return custom actions list
	 */
	TemporaryModelElementAction<T, E>[] getCustomActions();

	/**
	 * Gets the custom element descriptors.
	 *
	 * @return the custom descriptors
	 */
	TemporaryElementDescriptor[]getCustomDescriptors();
	
	/**
	 * Add the listener.
	 *
	 * @param listener the listener
	 */
	void addChangeListener(TemporaryModelElementsSetListener listener);
	
	/**
	 * Remove the listener.
	 *
	 * @param listener the listener
	 */
	void removeChangeListener(TemporaryModelElementsSetListener listener);
}
