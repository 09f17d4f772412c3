package com.miremex.objectmodel.elements.references;

/**
 * Kinds of target a reference can point to.
 */
public enum ReferenceType {
	/**
	 * Reference to a package.
	 */
	PACKAGE,
	
	/**
	 * Reference to a class.
	 */
	CLASS,
	
	/**
	 * Reference to an item of a class.
	 */
	ITEM
}
