/*
 * Base for references that carry a target's name and may also hold the target element itself.
 * Subclasses supply isResolved, referencesTo, getFullName and the copy methods; doResolve combines
 * them to return either this reference or a new copy bound to a matching element. Equality and
 * hash code rest on exact class and elementName, which subclasses extend with their parent
 * references.
 */
package com.miremex.objectmodel.elements.references;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.IReadContainer;

import java.util.regex.Pattern;

/**
 * Abstract class for elements referencing AL model elements.
 *
 */
public abstract class AbstractReference<T extends IReferencable> implements IReference<T> {

	protected T element;
	protected String elementName;
	protected static final Pattern NAME_SEPARATOR_PATTERN = 
			Pattern.compile(Pattern.quote(IReference.NAME_SEPARATOR));

	/**
	 * Returns descriptor of an element that references points to.
	 * @return element descriptor. Can by null, if element is not set.
	 */
	@Override
	public T getElement() {
		return element;
	}

	/**
	 * Returns element name
	 * @return element name.
	 */
	@Override
	public String getElementName() {
		return elementName;
	}
	
	/**
	 * Resolves the reference if possible; otherwise returns this reference.
	 */
	@Override
	public IReference<T> doResolve() {
		if (isResolved()) {
			return this;
		}
		
		// A held element is kept only if referencesTo still accepts it; otherwise this unresolved
		// reference comes back unchanged.
		if (element != null) {
			if (referencesTo((AbstractModelElement) element)) {
				return copyWithElement(element);
			} else {
				return this;
			}
		} else {
			IReference<T> ref = findReferenceIn(MiremexWorkspace.getWorkspace());
			if (ref != null)
				return ref;
			else
				return this;
		}
	}
	
	/**
	 * Depth-first search of the element tree for an element this reference points to.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private IReference<T> findReferenceIn(AbstractModelElement context) {
		// A node that is not IReferencable ends the search along that path, so none of its
		// descendants are visited; the first match in depth-first order wins.
		if (!(context instanceof IReferencable))
			return null;
		IReference<T> result = null;
		if (referencesTo(context)) {
			result = copyWithElement((T)context);
			return result;
		} else if (context instanceof IReadContainer) {
			for (Object child : ((IReadContainer)context).getChildren()) {
				result = findReferenceIn((AbstractModelElement) child);
				if (result != null) {
					return result;
				}
			}
		}
		return null;
	}
	
	@Override
	public String getReadableName() {
		return getElementName();
	}
	
	@Override
	public IReference<T> copy() {
		// Any reference holding an element is copied bound to it; only an empty one is rebuilt
		// from its name by copyWithoutElement.
		if (this.isResolved()) {
			return this.copyWithElement(this.getElement());
		}
		else if (this.getElement() != null) {
			return this.copyWithElement(this.getElement());
		}
		else {
			return this.copyWithoutElement();
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null name contributes 0, giving 31 for the base part.
		result = prime * result + ((elementName == null) ? 0 : elementName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison means a subclass reference never equals its base-class
		// counterpart with the same name.
		if (getClass() != obj.getClass())
			return false;
		AbstractReference<?> other = (AbstractReference<?>) obj;
		if (elementName == null) {
			if (other.elementName != null)
				return false;
		} else if (!elementName.equals(other.elementName))
			return false;
		return true;
	}
	
	@Override
	public String toString() {
		return String.format("%s: %s (Resolved: %s)", getClass().getSimpleName(), getFullName(), isResolved());
	}
	
	protected final static String[] splitFullName(String fullName) {
		// The separator is quoted because "." is a regex metacharacter; "lib.Cls.item" splits into
		// three parts.
		return NAME_SEPARATOR_PATTERN.split(fullName);
	}

}
