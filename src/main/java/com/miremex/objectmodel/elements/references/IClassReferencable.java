package com.miremex.objectmodel.elements.references;

/**
 * Interface for elements that are referencable from code as "MireMexPackageName.ElementName"
 */
public interface IClassReferencable extends IReferencable {
	/**
	 * Should return MiremexPackage AbstractModelElement which is ancestor of current element
	 */
	IModule getPackageReferencableParent();
}
