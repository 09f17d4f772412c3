/*
 * Pairs a code string, held as a CodeValue, with a unit so that both travel together. Each copy
 * method builds a new instance, but only the variant that changes the unit reuses the existing
 * CodeValue object, so its owner is shared with the copy.
 */
package com.miremex.objectmodel.elements;

import com.miremex.objectmodel.elements.units.IUnitEnum;

public class CodeUnitValue<U extends IUnitEnum> extends AbstractCodeUnitValue<CodeValue, U> implements IStringCodeValue {

    public CodeUnitValue(String code, U unit) {
        super(new CodeValue(code), unit);
    }

    public CodeUnitValue(String code, U unit, AbstractModelElement owner) {
        super(new CodeValue(code, owner), unit);
    }

    public CodeUnitValue(CodeValue numberCode, U unit) {
        super(numberCode, unit);
    }

    @Override
    public void setOwner(AbstractModelElement owner) {
        // The owner lives on the wrapped CodeValue, where it shapes the text that getCode returns.
        value.setOwner(owner);
    }

    @Override
    public CodeUnitValue<U> copy() {
        return new CodeUnitValue<>(value.copy(), unit);
    }

    @Override
    public CodeUnitValue<U> copy(AbstractModelElement owner) {
        return new CodeUnitValue<>(value.copy(owner), unit);
    }

    @Override
    public CodeUnitValue<U> copy(String code) {
        return new CodeUnitValue<>(value.copy(code), unit);
    }

    @Override
    public CodeUnitValue<U> copy(U unit) {
        return new CodeUnitValue<>(value, unit);
    }

    @Override
    public boolean equalsTrimmed(IStringCodeValue other) {

        if (this == other)
            return true;

        if (other == null)
            return false;

        if (getClass() != other.getClass())
            return false;

        CodeUnitValue<U> unitCode = (CodeUnitValue<U>) other;

        // Units must match exactly, either both null or equal; only the code is compared with
        // surrounding whitespace ignored, so code "a+1 " in unit U equals " a+1" in U but not in
        // any other unit.
        if (unit == null) {

            if (unitCode.unit != null)
                return false;

        } else if (!unit.equals(unitCode.unit))
            return false;

        // Compares the code parts of both values with CodeValue.equalsTrimmed.
        return value.equalsTrimmed(unitCode.value);
    }
}
