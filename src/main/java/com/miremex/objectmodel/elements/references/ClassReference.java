package com.miremex.objectmodel.elements.references;

import com.miremex.objectmodel.elements.AbstractModelElement;

public class ClassReference<T extends IClassReferencable> extends AbstractReference<T> implements IHasClassReference<T> {
	/**
	 * Reference is resolved if both packageReference and element are resolved.
	 */
	private final PackageReference<?> packageReference;
	
	/**
	 * Creates reference from fully qualified name.
	 * @param fullName: fully qualified name
	 */
	public ClassReference (String fullName) {
		final String[] strings = splitFullName(fullName);
		
		// A class name needs at least a package part and a class part, e.g. "a.B".
		if (strings.length < 2)
			throw new IllegalArgumentException("incorrect item reference name: " + fullName);
		
		// Everything before the last separator becomes the package: "a.b.C" gives package "a.b"
		// and class "C".
		this.packageReference = new PackageReference<>(fullName.substring(0, 
									fullName.length() - strings[strings.length-1].length() - 1));
		this.element = null;
		this.elementName = strings[strings.length-1];
	}
	
	/**
	 * Creates reference from package name and class name.
	 * @param packageName: package name
	 * @param className: class name
	 */
	public ClassReference (String packageName, String className) {
		this.packageReference = new PackageReference<>(packageName);
		this.element = null;
		this.elementName = className;
	}
	
	/**
	 * Creates reference from class descriptor.
	 * @param descriptor: class descriptor
	 */
	public ClassReference(T descriptor) {
		// A class with no package parent keeps a null package reference and is never resolved.
		final IModule packageReferencableParent = descriptor.getPackageReferencableParent();
		if (packageReferencableParent != null) {
			this.packageReference = new PackageReference<>(packageReferencableParent);
		} else {
			this.packageReference = null;
		}
		this.element = descriptor;
		this.elementName = getElementName(descriptor);
	}
	
	/**
	 * Internal method for generic element name retrieval.
	 * @param element
	 * @return element name
	 */
	static String getElementName(IClassReferencable element) {
		return element.getName();
	}
	
	/**
	 * Returns true if package and model element are resolved.
	 * Reference is considered resolved if it is possible to get 
	 * element it references by global reference name.
	 */
	@Override
	public boolean isResolved() {
		// A held element alone is not enough; the package must also be resolved.
		if (packageReference != null && packageReference.isResolved() 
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
		boolean result = false;
		result = result || referencable == element;
		// A name match requires the candidate's package parent to be a model element that the
		// package reference matches and the simple names to be equal.
		result = result || 
				(
						packageReference != null 
						&& referencable instanceof IClassReferencable 
						&& ((IClassReferencable)referencable).getPackageReferencableParent() instanceof AbstractModelElement
						&& packageReference.referencesTo((AbstractModelElement)
								((IClassReferencable)referencable).getPackageReferencableParent())
						&& elementName.equals(referencable.getName())
				);
		return result;
	}

	/**
	 * Returns class's fully qualified name.
	 * @return class's fully qualified name. 
	 */
	@Override
	public String getFullName() {
		// Without a package the name reads "<unresolved>.C".
		return (packageReference != null ? packageReference.getFullName() 
					: NAME_UNRESOLVED) 
				+ NAME_SEPARATOR + elementName;
	}
	
	/**
	 * doResolve() overridden for reference type narrowing.
	 */
	@Override
	public ClassReference<T> doResolve() {
		return (ClassReference<T>)super.doResolve();
	}
	
	@Override
	public ClassReference<T> copyWithoutElement() {
		// The copy is rebuilt from the full name, so an "<unresolved>" package part becomes the
		// literal package name.
		return new ClassReference<>(this.getFullName());
	}
	
	@Override
	public ClassReference<T> copyWithElement(T element) {
		return new ClassReference<>(element);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result 
				+ ((packageReference == null) ? 0 : packageReference.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		// Repeats the class check made in the superclass.
		if (getClass() != obj.getClass())
			return false;
		ClassReference<?> other = (ClassReference<?>) obj;
		if (packageReference == null) {
			if (other.packageReference != null)
				return false;
		} else if (!packageReference.equals(other.packageReference))
			return false;
		return true;
	}
	
	@Override
	public PackageReference<?> getPackageReference() {
		return packageReference;
	}
	
	@Override
	public String getFullReadableName() {
		// Without a package the name reads "<unresolved> - C".
		return (getPackageReference() != null ? getPackageReference().getFullReadableName() 
					: NAME_UNRESOLVED) + " - " + getReadableName();
	}
	
	public String getPackageName() {
		return getPackageReference().getElementName();
	}

	public IModule getPackageElement() {
		return (IModule)getPackageReference().getElement();
	}
	
	// IHasClassReference
	@Override
	public ClassReference<T> getClassReference() {
		return this;
	}
	
}
