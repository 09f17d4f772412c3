/*
 * Gets and sets field values by index, with a count and a public clone.
 */
package com.miremex.objectmodel.elements;

public interface IFieldList extends Cloneable {
    
    public int getFieldCount();
    
    public Object getFieldValue(int fieldIndex);
    
    public void setFieldValue(int fieldIndex, Object value);
    
    public Object clone();
}
