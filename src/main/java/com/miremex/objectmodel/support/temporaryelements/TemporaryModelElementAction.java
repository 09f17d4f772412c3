package com.miremex.objectmodel.support.temporaryelements;

import com.miremex.objectmodel.elements.AbstractModelElement;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * TemporaryModelElementsSet action.
 *
 * @param <T> 	the AbstractModelElement type
 * @param <E> 	the TemporaryModelElement type
 */
public interface TemporaryModelElementAction<T extends AbstractModelElement, E extends TemporaryModelElement<T>> {
	
	/**
	 * Gets the action name.
	 *
	 * @return the name
	 */
	String getName();
	
	/**
	 * Gets the short action description.
	 *
	 * @return the tooltip
	 */
	String getTooltip();
	
	/**
	 * Gets the image associated with action.
	 *
	 * @return the image descriptor
	 */
	ImageDescriptor getImageDescriptor();

	/**
	 * Runs the action.
	 *
	 * @param selection the selected TemporaryModelElement array.
	 */
	void run(E[] selection);
	
	/**
	 * Checks if the selection is valid for the action.
	 *
	 * @param selection the selection
	 * @return true, if action is valid for the selection.
	 */
	boolean isValidSelection(E[] selection);
}
