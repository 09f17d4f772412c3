package com.miremex.objectmodel.elements;

import java.util.List;

/**
 * A container of model elements.
 * <br/><br/>
 * An object implements this interface lets other objects get an access to its children. 
 */
public interface IContainer extends IReadContainer {
	
	/** 
	 * Adds the specified {@code AbstractModelElement} to this container
	 */
	void addModelElement(AbstractModelElement element);
		
	/**
	 * Removes the specified {@code AbstractModelElement} from this container
	 *
	 * @param element element to remove
	 * @return {@code true} if element was successfully removed
	 */
	boolean removeModelElement(AbstractModelElement element);
	
	/** 
	 * Suggests free name for new element
	 *
	 * @param baseName base name for element
	 * @return new name
	 */
	String getFreeElementName( String baseName );
	
	/**
	 * Suggests free names for new elements. Names in the array returned will be different.
	 *
	 * @return new array of free names (all names are guaranteed to be not used in the context of this container)
	 */
	List<String> getFreeElementNames( String baseName, int numberOfNames );
	
	/**
	 * Checks, whether can add model element into this container
	 *
	 * @param element element to check
	 * @return {@code true}, if element can be added into this container, {@code false} otherwise
	 */
    boolean acceptAsChild(AbstractModelElement element);
}
