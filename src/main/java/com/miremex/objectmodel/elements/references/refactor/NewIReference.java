package com.miremex.objectmodel.elements.references.refactor;

import com.miremex.util.ICopiable;

/**
 * Implementations are immutable about resolution: resolving or caching yields a new reference.
 */
public interface NewIReference<T extends NewIReferencable> extends ICopiable<NewIReference<T>> {

	String getElementName();

	T getElement();

	boolean isResolved();

	boolean referencesTo(NewIReferencable element);

	String getFullName();

	/**
	 * Creates a copy of the reference instance without the cache
	 * 
	 * @return new {@link NewIReference}
	 */
	NewIReference<T> copyWithoutElement();

	/**
	 * Creates a copy of the reference instance with the cached element
	 * 
	 * @param element
	 *            referenced element
	 * 
	 * @return new {@link NewIReference}
	 */
	NewIReference<T> copyWithElement(T element);

	/**
	 * Resolves the reference.<br>
	 * If {@link NewIReference#isResolved()} is true, no additional actions are
	 * performed.<br>
	 * In other case resolve tries to find the referenced element.
	 * 
	 * @return new resolved {@link NewIReference}. If it cannot be resolved,
	 *         this reference itself.
	 */
	NewIReference<T> doResolve();

	/**
	 * Returns a reference to modules.
	 * 
	 * @return {@link NewIModule} of the {@link Model} to which this link
	 *         belongs
	 */
	NewAbstractReference<NewIModule> getModuleReference();

	String getReadableName();

	String getFullReadableName();

	boolean isModuleReference();

}
