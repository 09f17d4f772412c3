package com.miremex.objectmodel.elements;

/**
 * A code value that lives inside the model tree and can be reparented.
 */
public interface IAMECodeValue extends ICodeValue {
    
    /**
     *  Returns parent container.
     *  @return the parent of this value.
     */
    AbstractModelElement getParent();

    /**
     * The new parent becomes the owner returned by getParent.
     */
    void setParent(AbstractModelElement newParent);

}
