package com.miremex.objectmodel.elements.references;

/**
 * Interface for elements that are referencable from code as "MireMexPackageName.MireMexClassName.ElementName"
 */
public interface IItemReferencable extends IReferencable {
	/**
	 * Should return IClassReferencable AbstractModelElement which is ancestor of current element
	 */
	IClassReferencable getClassReferencableParent();
}
