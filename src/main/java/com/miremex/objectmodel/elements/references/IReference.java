package com.miremex.objectmodel.elements.references;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.util.ICopiable;

public interface IReference<T extends IReferencable> extends ICopiable<IReference<T>> {

	public final static String NAME_SEPARATOR = ".";
	public final static String NAME_UNRESOLVED = "<unresolved>";
	
	/**
	 * Returns name of element.
	 * Returns element name if only partial data is available.
	 */
	public String getElementName();
	
	/**
	 * Returns descriptor of element the reference points to.
	 * @return element descriptor. Can by null, if element was not resolved.
	 */
	public T getElement();
	
	/**
	 * Returns true if reference is resolved.
	 * Reference is considered resolved if it is possible to get 
	 * element it references by global reference name.
	 */
	public boolean isResolved();
	
	/**
	 * @return true if reference points to resolvable object. 
	 * Reference does not have to be fully resolved to return true.
	 */
	public boolean referencesTo(AbstractModelElement resolvable);
	
	/**
	 * Returns fully qualified name of resolvable object.
	 * May return name with missing parts if not all parts are resolved.
	 * @return fully qualified name of resolvable object. 
	 */
	public String getFullName();
	
	/**
	 * @param includeMissingElements: if true, missing parents are written as <unresolved>. Otherwise null is returned.
	 * @return fully qualified name of the element
	 */
	public static String getFullNameForElement(AbstractModelElement element, boolean includeMissingElements) {
		if (element == null) {
			throw new IllegalArgumentException();
		}
		String result = "";
		// order of checks is important
		if (element instanceof IItemReferencable) {
			IItemReferencable itemReferencable = (IItemReferencable)element;
			String name = ItemReference.getElementName(itemReferencable) + result;
			element = (AbstractModelElement)itemReferencable.getClassReferencableParent();
			if (element == null) {
				if (includeMissingElements) {
					// A missing class parent yields, for example, "<unresolved>.<unresolved>.x".
					return NAME_UNRESOLVED + NAME_SEPARATOR + NAME_UNRESOLVED + NAME_SEPARATOR + name;
				} else {
					return null;
				}
			}
			result = NAME_SEPARATOR + name;
		}
		if (element instanceof IClassReferencable) {
			IClassReferencable classReferencable = (IClassReferencable)element;
			String name = ClassReference.getElementName(classReferencable) + result;
			element = (AbstractModelElement)classReferencable.getPackageReferencableParent();
			if (element == null) {
				if (classReferencable instanceof AbstractModelElement) {
					// If there is no package parent, the source model is used as the package.
					element = ((AbstractModelElement)classReferencable).getSourceModel();
				}
			}
			if (element == null) {
				if (includeMissingElements) {
					// A missing package yields, for example, "<unresolved>.C".
					return NAME_UNRESOLVED + NAME_SEPARATOR + name;
				} else {
					return null;
				}
			}
			result = NAME_SEPARATOR + name;
		}
		if (element instanceof IModule) {
			result = PackageReference.getElementName((IModule)element) + result;
		}
		
		// An element of none of the three kinds gives an empty result, so null is returned.
		return result.isEmpty() ? null : result;
	}
	
	/**
	 * Attempts to resolve references to this element.
	 * If reference cannot be resolved, it is returned unchanged.
	 * If it is possible to resolve a reference, returned reference is marked as resolved.
	 * Does not obey resolution rules: if there is an element with same name in a broader scope,
	 * this element can be (but not guaranteed to be) returned.
	 * @return resolved reference or this reference
	 */
	public IReference<T> doResolve();
	
	public IReference<T> copyWithoutElement();
	
	public IReference<T> copyWithElement(T t);
	
	/**
	 * PackageReference of the parent package.
	 * @return package reference
	 */
	public PackageReference<?> getPackageReference();
	
	public String getReadableName();
	
	public String getFullReadableName();
	 	
}
