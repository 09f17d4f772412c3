package com.miremex.objectmodel.elements;

import java.util.Collection;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Read-only access to child elements. Callers may rely on a non-null collection.
 */
public interface IReadContainer {
	
	/**
	 * Returns a read-only collection of child elements of the container.
	 */
	@NonNull
	public Collection<? extends AbstractModelElement> getChildren();
}
