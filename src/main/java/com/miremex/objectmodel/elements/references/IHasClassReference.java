/*
 * Exposes the class part of a reference; ClassReference returns itself.
 */
package com.miremex.objectmodel.elements.references;

public interface IHasClassReference <T extends IClassReferencable> {
	
	ClassReference<T> getClassReference();
	
}
