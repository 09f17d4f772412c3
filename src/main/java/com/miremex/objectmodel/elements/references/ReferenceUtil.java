/*
 * Static helpers for references: a factory that picks the concrete reference class from a
 * referencable's runtime type, and null-tolerant checks for whether a reference is present and
 * resolved.
 */
package com.miremex.objectmodel.elements.references;

import com.miremex.objectmodel.elements.dimension.Dimension;
import com.miremex.objectmodel.elements.dimension.DimensionItem;
import com.miremex.objectmodel.elements.resources.Resource;

public class ReferenceUtil {
	
    private ReferenceUtil() {
    }

    /**
     * The first matching instanceof wins, so the branch order decides the result. A DimensionItem
     * is tested before Dimension, and a type that is both IModule and IClassReferencable gets a
     * PackageReference. Unsupported types throw IllegalArgumentException; null fails on getClass
     * with NullPointerException.
     */
    public static final <T extends IReferencable> IReference<T> createReference(T element) {
    	if (element instanceof DimensionItem) {
    		return (IReference<T>) new DimensionItemReference((DimensionItem) element);
    	}
    	else if (element instanceof Dimension) {
    		return (IReference<T>) new DimensionReference((Dimension) element);
    	}
    	else if (element instanceof Resource) {
    		return (IReference<T>) new ResourceReference((Resource) element);
    	}
    	else if (element instanceof IModule) {
    		return (IReference<T>) new PackageReference((IModule) element);
    	}
    	else if (element instanceof IClassReferencable) {
        	return (IReference<T>) new ClassReference((IClassReferencable) element);
        }
    	else if (element instanceof IItemReferencable) {
        	return (IReference<T>) new ItemReference((IItemReferencable) element);
        }
    	else {
        	throw new IllegalArgumentException("not supported referencable type: " + element.getClass().getSimpleName());
        }
    }

    public static final String getReferenceStringCodeValue(IReference<?> reference) {
        // A null or unresolved reference gives the empty string, never a name.
        return isOK(reference) ? reference.getElementName() : "";
    }

    public static final boolean isEmptyOrUnresolved(IReference<?> reference) {
        return !isOK(reference);
    }

    public static final boolean isOK(IReference<?> reference) {
        if (reference == null || !reference.isResolved()) {
            return false;
        }
        return true;
    }

    /*
     * Whether the reference holds an element, resolved or not.
     */
    public static boolean isElementExist(IReference<?> reference) {
        // Unlike isOK, this is true for an unresolved reference that still carries an element, and
        // false for a null reference.
        if (reference == null || reference.getElement() == null) {
            return false;
        }
        else {
            return true;
        }
    }
}
