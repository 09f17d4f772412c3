/*
 * Unitless code value that converts to a unit-carrying value and copies as its own type.
 */
package com.miremex.objectmodel.elements;

import com.miremex.objectmodel.elements.units.IUnitEnum;

/**
 * Code value without a unit
 */
public interface ICodeNotUnitValue extends ICodeValue {
    
    <U extends IUnitEnum> ICodeUnitValue<?, U> toUnitValue(U newUnit);
    
    @Override
    ICodeNotUnitValue copy();
}
