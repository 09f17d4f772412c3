/*
 * Represents a dotted-name reference to a model element as a chain of references, one per name
 * segment, in which the first segment is a module reference and each later one points at the
 * reference above it. A reference can be built from name segments, from a dotted path, or from an
 * element, in which case the chain follows getReferencableParent up to a module or a null parent.
 * The element field caches the target; doResolve fills it by walking the workspace tree with
 * referencesTo, and it returns a new reference instead of changing this one. Equality and hashing
 * use only names, the module flag and the parent chain.
 */
package com.miremex.objectmodel.elements.references.refactor;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.IReadContainer;

import java.util.Arrays;
import java.util.Objects;

public class NewAbstractReference<T extends NewIReferencable> implements NewIReference<T> {
	
    /**
     * Cached target, null until the reference is built from an element or resolved; equals and
     * hashCode ignore it.
     */
    protected T element;
    
    /**
     * Last segment of the dotted name, or the identificator of the element the reference was built
     * from.
     */
    protected String elementName;
    
    /**
     * Null for a module reference, and also for a non-module element whose getReferencableParent
     * returned null.
     */
    private final NewAbstractReference<?> parentReference;
    
    private final boolean moduleReference;
	
	/**
	 * The last segment becomes this reference's name and the rest recursively build the parent
	 * chain, so {"a","b","c"} gives c, whose parent is b, whose parent is the module reference a.
	 */
	public NewAbstractReference(String... rn) {
    	Objects.requireNonNull(rn);
    	if (rn.length == 0) {
    		throw new IllegalArgumentException("incorrect reference name: <empty string>");
    	}
    	this.element = null;
    	this.elementName = rn[rn.length - 1];
        if (rn.length != 1) {
        	parentReference = new NewAbstractReference<>(Arrays.copyOf(rn, rn.length - 1));
        	moduleReference = false;
        } else {
        	parentReference = null;
        	moduleReference = true;
        }
	}
    
    public NewAbstractReference(String fullPath) {
    	// Splits on literal dots, so "org.app.Model" gives three segments; String.split drops
    	// trailing empty strings, so "a.b." gives two.
    	this(Objects.requireNonNull(fullPath).split("\\."));
	}
    
    /**
     * Each parent reference is built from the parent element and caches it, so a reference made
     * from an element is resolved as soon as its chain reaches a module.
     */
    public NewAbstractReference(T referencable) {
    	Objects.requireNonNull(referencable);
    	if (referencable instanceof NewIModule) {
    		parentReference = null;
    		moduleReference = true;
    	} else {
    		moduleReference = false;
    		NewIReferencable referencableParent = referencable.getReferencableParent();
    		if (referencableParent != null) {
    			parentReference = new NewAbstractReference<>(referencableParent);
    		} else {
    			parentReference = null;
    		}
    	}
    	this.element = referencable;
    	this.elementName = referencable.getIdentificator();
    }
	
    @Override
	public T getElement() {
		return element;
	}
    
    @Override
	public String getElementName() {
		return elementName;
	}
    
    @Override
    public String getReadableName() {
    	return getElementName();
    }
	
	@Override
	public boolean isModuleReference() {
		return moduleReference;
	}
	
	@Override
	public String getFullName() {
    	// Joins names from the module down, e.g. a.b.c; a non-module reference with no parent gets
    	// the prefix <unresolved>, as in <unresolved>.c.
    	return moduleReference ? elementName : (parentReference != null ? parentReference.getFullName() : "<unresolved>") + "." + elementName;
    }
	
	@Override
	public boolean isResolved() {
    	// True only when this reference and every reference above it hold an element and the chain
    	// ends in a module reference.
    	return moduleReference ? element != null : (parentReference != null) && parentReference.isResolved() && element != null;
    }
	
	/**
	 * A module reference matches by identity or by identificator alone; any other reference
	 * matches by identity, or when its name equals the element's identificator and its parent
	 * reference matches the element's parent, so names and nesting must both line up. A null
	 * element never matches.
	 */
	@Override
	public boolean referencesTo(NewIReferencable element) {
		boolean resolved = false;
		if (moduleReference) {
			if (element != null && (element == this.element || elementName.equals(element.getIdentificator()))) {
    			resolved = true;
    		}
		} else {
			if (element != null && (
					element == this.element || 
					(parentReference != null && parentReference.referencesTo(element.getReferencableParent()) && elementName.equals(element.getIdentificator()))
				)
			) {
				resolved = true;
			}
		}
		return resolved;
	}

    @Override
	@SuppressWarnings("unchecked")
	public NewAbstractReference<T> doResolve() {
		if (isResolved()) {
			return this;
		} else if (element != null) {
			// copyWithElement rebuilds the chain from the element's own parents, which can supply
			// the parent elements this reference lacks.
			return referencesTo(element) ? copyWithElement(element) : this;
		}
        // The search starts at the workspace root and the first match in depth-first order wins;
        // if nothing matches, this reference is returned unchanged.
        NewAbstractReference<T> resolveResult = findReference((NewIReferencable) MiremexWorkspace.getWorkspace());
        if (resolveResult != null) {
        	return resolveResult;
        }
		return this;
	}

    /**
     * Checks a node before its children and descends only through IReadContainer nodes; a child
     * that is not NewIReferencable is skipped together with its whole subtree.
     */
    @SuppressWarnings("unchecked")
	private NewAbstractReference<T> findReference(NewIReferencable from) {
    	if (referencesTo(from)) {
			return copyWithElement((T) from);
		}
		NewAbstractReference<T> result = null;
		if (from instanceof IReadContainer) {
			for (AbstractModelElement child : ((IReadContainer) from).getChildren()) {
				if (child instanceof NewIReferencable && (result = findReference((NewIReferencable) child)) != null) {
					return result;
				}
			}
		}
		return result;
	}
	
	@Override
	public NewAbstractReference<T> copy() {
    	// A held element is kept whether or not the chain is resolved, and the copy's names and
    	// chain then come from that element rather than from this reference.
    	if (isResolved()) {
    		return copyWithElement(getElement());
    	} else if (getElement() != null) {
    		return copyWithElement(getElement());
    	}
    	return copyWithoutElement();
	}
	
	@Override
	public NewAbstractReference<T> copyWithoutElement() {
        // Rebuilding from the segment names drops every cached element in the chain.
        return new NewAbstractReference<>(getNameSegments());
    }

	/**
	 * Collects names from the top of the chain down, e.g. module a, then b, then c gives {a, b,
	 * c}, which the varargs constructor turns back into the same names.
	 */
	private String[] getNameSegments() {
		if (parentReference == null) {
			return new String[] { elementName };
		}
		String[] parent = parentReference.getNameSegments();
		String[] segments = Arrays.copyOf(parent, parent.length + 1);
		segments[parent.length] = elementName;
		return segments;
	}

	@Override
	public NewAbstractReference<T> copyWithElement(T element) {
        return new NewAbstractReference<>(element);
    }
	
	@Override
	public String toString() {
		return String.format("%s: %s (Resolved: %s)", getClass().getSimpleName(), getFullName(), isResolved());
	}
	
	@Override
	public NewAbstractReference<NewIModule> getModuleReference() {
		return null;
	}
	

	@Override
	public String getFullReadableName() {
		return getFullName();
	}
    
    public String getPackageName() {
    	return null;
    }

	/**
	 * Uses the same fields as equals, so a resolved and an unresolved reference to the same path
	 * are equal and hash alike; 1231 and 1237 are the values Boolean.hashCode gives for true and
	 * false.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((elementName == null) ? 0 : elementName.hashCode());
		result = prime * result + (moduleReference ? 1231 : 1237);
		result = prime * result + ((parentReference == null) ? 0 : parentReference.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact class is compared, so an instance of a subclass never equals one of this class
		// with the same path.
		if (getClass() != obj.getClass())
			return false;
		NewAbstractReference<?> other = (NewAbstractReference<?>) obj;
		if (elementName == null) {
			if (other.elementName != null)
				return false;
		} else if (!elementName.equals(other.elementName))
			return false;
		if (moduleReference != other.moduleReference)
			return false;
		if (parentReference == null) {
			if (other.parentReference != null)
				return false;
		} else if (!parentReference.equals(other.parentReference))
			return false;
		return true;
	}
	
}
