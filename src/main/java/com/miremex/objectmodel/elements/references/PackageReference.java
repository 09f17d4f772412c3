package com.miremex.objectmodel.elements.references;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.library.Library;

public class PackageReference<T extends IModule> extends AbstractReference<T> {

	/**
	 * Versions stay 0 unless given or read from a Library.
	 */
	private int versionMajor;
	private int versionMinor;
	private int versionBuild;
	
	/**
	 * Creates reference from package name.
	 * @param packageName: package name
	 */
	public PackageReference(String packageName) {
		this.element = null;
		this.elementName = packageName;
	}
	
	/**
	 * Creates reference from package name and version.
	 * @param packageName: package name
	 */
	public PackageReference(String packageName, int versionMajor, int versionMinor, int versionBuild) {
		this(packageName);
		this.versionMajor = versionMajor;
		this.versionMinor = versionMinor;
		this.versionBuild = versionBuild;
	}

	/**
	 * Creates reference from package descriptor.
	 * @param descriptor: package descriptor
	 */
	public PackageReference(T descriptor) {
		this.element = descriptor;
		this.elementName = getElementName(descriptor);
		// Version numbers are copied only from a Library; other modules keep 0.0.0.
		if (this.element instanceof Library) {
			Library lel = (Library)descriptor;
			this.versionMajor = lel.getVersionMajor();
			this.versionMinor = lel.getVersionMinor();
			this.versionBuild = lel.getVersionBuild();
		}
	}

	/**
	 * Internal method for generic element name retrieval.
	 * @param element
	 * @return Java package name of the module
	 */
	static String getElementName(IModule element) {
		return element.getJavaPackageName();
	}
	
	/**
	 * Returns true if package name is resolved to package descriptor.
	 * Reference is considered resolved if it is possible to get 
	 * element it references by global reference name.
	 */
	@Override
	public boolean isResolved() {
		if (element != null) {
			// A package is resolved as soon as an element is held; there is no parent to check.
			return true;
		}
		return false;
	}

	/**
	 * @return true if package name matches referencable object name. 
	 */
	@Override
	public boolean referencesTo(AbstractModelElement referencable) {
		boolean result = false;
		result = result || referencable == element;
		result = result || 
				(
						referencable instanceof IModule
						&& elementName.equals(((IModule)referencable).getJavaPackageName())
				);
		return result;
	}
	
	/**
	 * Returns package name.
	 * @return package name. 
	 */
	@Override
	public String getFullName() {
		return elementName;
	}

	/**
	 * doResolve() overridden for reference type narrowing.
	 */
	@Override
	public PackageReference<T> doResolve() {
		return (PackageReference<T>)super.doResolve();
	}
	
	@Override
	public PackageReference<T> copyWithoutElement() {
		// The element-less copy keeps the version numbers.
		return new PackageReference<T>(this.getElementName(), 
				this.getVersionMajor(), this.getVersionMinor(), this.getVersionBuild());
	}
	
	@Override
	public PackageReference<T> copyWithElement(T element) {
		return new PackageReference<T>(element);
	}

	@Override
	public PackageReference<T> getPackageReference() {
		return this;
	}
	
	@Override
	public String getReadableName() {
		// A resolved reference shows the module's display name, an unresolved one shows the
		// package name.
		return isResolved() ? ((IModule)element).getName() : getElementName();
	}

	/**
	 * Returns readable package name
	 */
	@Override
	public String getFullReadableName() {
		return getReadableName();
	}
	
	public boolean isLibraryReference() {
		return element instanceof Library;
	}
	
	public int getVersionBuild() {
		return this.versionBuild;
	}
	
	public int getVersionMajor() {
		return this.versionMajor;
	}
	
	public int getVersionMinor() {
		return this.versionMinor;
		}
}
