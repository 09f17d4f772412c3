package com.miremex.objectmodel.elements.references;

import com.miremex.objectmodel.elements.AbstractModelElement;

public class ItemReference<T extends IItemReferencable> extends AbstractReference<T> implements IHasClassReference {
	/**
	 * Reference is resolved if both classReference and element are resolved.
	 */
	private final ClassReference<?> classReference;
	
	/**
	 * Creates reference from fully qualified name.
	 * @param fullName: fully qualified name
	 */
	public ItemReference (String fullName) {
		final String[] strings = splitFullName(fullName);
		
		// An item needs package, class and item parts, e.g. "a.B.x".
		if (strings.length < 3)
			throw new IllegalArgumentException("incorrect item reference name: " + fullName);
		
		// Everything before the last separator forms the class reference, "a.b.C.x" gives class
		// "a.b.C", which is then split again into package and class.
		this.classReference = new ClassReference<>(fullName.substring(0, 
									fullName.length() - strings[strings.length-1].length() - 1));
		this.element = null;
		this.elementName = strings[strings.length-1];
	}
	
	/**
	 * Creates reference from package name, class name and item name.
	 * @param packageName: package name
	 * @param className: class name
	 * @param itemName: item name
	 */
	public ItemReference (String packageName, String className, String itemName) {
		this.classReference = new ClassReference<>(packageName, className);
		this.element = null;
		this.elementName = itemName;
	}
	
	/**
	 * Creates reference from item descriptor.
	 * @param element: item descriptor
	 */
	public ItemReference(T element) {
		if (element == null) {
			throw new IllegalArgumentException();
		}
		
		final IClassReferencable classReferencableParent = element.getClassReferencableParent();
		if (classReferencableParent != null) {
			// An item without a class parent keeps a null class reference and is never resolved.
			this.classReference = new ClassReference<>(classReferencableParent);
		} else {
			this.classReference = null;
		}
		
		this.element = element;
		this.elementName = getElementName(element);
	}
	
	/**
	 * Internal method for generic element name retrieval.
	 * @param element
	 * @return element name
	 */
	static String getElementName(IItemReferencable element) {
		return element.getName();
	}
	
	/**
	 * Returns true if class and model element are resolved.
	 * Reference is considered resolved if it is possible to get 
	 * element it references by global reference name.
	 */
	@Override
	public boolean isResolved() {
		if (classReference != null && classReference.isResolved() 
				&& element != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * @return true if reference points to referencable object. 
	 * Reference does not have to be fully resolved to return true.
	 */
	@Override
	public boolean referencesTo(AbstractModelElement referencable) {
		boolean sameElement = referencable == element;
		boolean matchesByName = 
				(
						classReference != null 
						&& referencable instanceof IItemReferencable 
						&&	elementName.equals(referencable.getName())
				);
		if (matchesByName) {
			IClassReferencable classReferencableParent = ((IItemReferencable)referencable).getClassReferencableParent();
				// By name, the item's class parent must also match the class reference; a bare
				// name match is not enough.
				matchesByName &= classReferencableParent instanceof AbstractModelElement 
						&& classReference.referencesTo((AbstractModelElement)classReferencableParent);
		}
		return sameElement || matchesByName;
	}

	/**
	 * Returns item's fully qualified name.
	 * @return item's fully qualified name. 
	 */
	@Override
	public String getFullName() {
		return (classReference != null ? classReference.getFullName() 
				: NAME_UNRESOLVED + NAME_SEPARATOR + NAME_UNRESOLVED) 
					+ NAME_SEPARATOR + elementName;
	}

	/**
	 * doResolve() overridden for reference type narrowing.
	 */
	@Override
	public ItemReference<T> doResolve() {
		return (ItemReference<T>)super.doResolve();
	}
	
	@Override
	public ItemReference<T> copyWithoutElement() {
		// Rebuilt from the full name, so unresolved parts become literal names in the copy.
		return new ItemReference<>(this.getFullName());
	}
	
	@Override
	public ItemReference<T> copyWithElement(T element) {
		return new ItemReference<>(element);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((classReference == null) ? 0 : classReference.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		ItemReference<?> other = (ItemReference<?>) obj;
		if (classReference == null) {
			if (other.classReference != null)
				return false;
		} else if (!classReference.equals(other.classReference))
			return false;
		return true;
	}

	@Override
	public PackageReference<?> getPackageReference() {
		// Throws NullPointerException when there is no class reference.
		return this.getClassReference().getPackageReference();
	}
	
	// IHasClassReference
	@Override
	public ClassReference<?> getClassReference() {
		return classReference;
	}

	@Override
	public String getFullReadableName() {
		return (classReference != null ? classReference.getFullReadableName() 
				: NAME_UNRESOLVED + "." + NAME_UNRESOLVED) + "." + getReadableName();
	}
	
	public String getPackageName() {
		return getClassReference().getPackageName();
	}

	public IModule getPackageElement() {
		return (IModule)getPackageReference().getElement();
	}
	
	public String getClassName() {
		return getClassReference().getElementName();
	}

	public IClassReferencable getClassElement() {
		return (IClassReferencable)getClassReference().getElement();
	}
	
	
}
