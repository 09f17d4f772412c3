package com.miremex.objectmodel.elements;

import com.miremex.objectmodel.elements.units.IUnitEnum;
import com.miremex.objectmodel.elements.units.UnitType;

/**
 * Low-level interface, does not depend on the object model.
 */
public interface ITypedUnitableElement extends ITypedElement {
    
    /**
     * Returns the unit category and unit of the value.
     */
    public UnitType getUnitType();
    
    public IUnitEnum getUnitOfValue();
}
