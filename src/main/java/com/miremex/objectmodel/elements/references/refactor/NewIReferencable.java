package com.miremex.objectmodel.elements.references.refactor;

import com.miremex.objectmodel.elements.Model;

public interface NewIReferencable {
    
    /**
     * The identificator is the name a reference path segment is matched against.
     */
    default String getIdentificator() {
    	return getName();
    }
    
    /**
     * The implementation should guarantee that getName() is unique for a given parent.
     * 
     * @return Result of AbstractModelElement#getName() call of an implementing class
     */
    String getName();
    
    Model getModel();
    
    NewIReferencable getReferencableParent();
    
}
