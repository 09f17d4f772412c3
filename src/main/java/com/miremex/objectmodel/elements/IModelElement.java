package com.miremex.objectmodel.elements;

/**
 * Low-level interface, does not depend on the object model.
 */
public interface IModelElement {
	
	/**
	 * Minimal name access, used outside the object model.
	 */
	public String getName();
	
	public String getDescription();
}
