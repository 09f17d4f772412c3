/*
 * Supplies a string value stored under a key for a model element.
 */
package com.miremex.codegen.markup;

import com.miremex.objectmodel.elements.AbstractModelElement;

public interface IPropertyStore
{
    public String getPropertyValue(AbstractModelElement e, String key);
    
}
