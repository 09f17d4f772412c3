package com.miremex.objectmodel.elements;

/**
 * Low-level interface, does not depend on the object model.
 */
public interface ITypedElement {
    
    public String getName();
    
    /**
     * Returns the type name of the element.
     */
    public String getType();
    
}
