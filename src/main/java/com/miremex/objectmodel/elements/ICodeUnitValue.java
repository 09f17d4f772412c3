/*
 * Code value with a unit that converts back to its unitless form V and copies as its own type.
 */
package com.miremex.objectmodel.elements;

import com.miremex.objectmodel.elements.units.IUnitEnum;

/**
 * Code value with a unit
 */
public interface ICodeUnitValue<V extends ICodeNotUnitValue, U extends IUnitEnum> extends ICodeValue, IUnitValue<V, U> {
    
    V toNotUnitValue();
    
    @Override
    ICodeUnitValue<V, U> copy();
}
