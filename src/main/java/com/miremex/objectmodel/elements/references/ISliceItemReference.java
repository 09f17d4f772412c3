/*
 * Marker for references used as slice items; declares nothing beyond IReference.
 */
package com.miremex.objectmodel.elements.references;

public interface ISliceItemReference<T extends IReferencable>  extends IReference<T> {

	
	
}
