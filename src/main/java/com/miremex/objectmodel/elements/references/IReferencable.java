package com.miremex.objectmodel.elements.references;

import com.miremex.objectmodel.elements.Model;

/**
 * Interface for MireMex elements that can be referenced by other elements. 
 * 
 */
public interface IReferencable {
	/**
	 * Plain name; references match candidates against it.
	 */
	public String getName();
	
	/**
	 * Returns model to which this IReferencable belongs.
	 * @return parent model or null
	 */
	public Model getModel();
}
