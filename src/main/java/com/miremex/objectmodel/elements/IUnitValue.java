/*
 * Pairs a value with a unit; copies replace either the unit or the value.
 */
package com.miremex.objectmodel.elements;

import com.miremex.objectmodel.elements.units.IUnitEnum;

/**
 * Value together with its unit
 */
public interface IUnitValue<V, U extends IUnitEnum> {
    
    U getUnit();
    
    V getValue();
    
    IUnitValue<V, U> copy(U newUnit);

    IUnitValue<V, U> copy(V newValue);
}
