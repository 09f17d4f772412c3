/*
 * Pairs a raw value with its measurement unit in an object whose fields are final, so changing
 * either one means building a new instance through the copy overloads. Equality and hashing cover
 * both the unit and the value.
 */
package com.miremex.objectmodel.elements;

import com.miremex.objectmodel.elements.units.IUnitEnum;

public class UnitValue<V, U extends IUnitEnum> implements IUnitValue<V, U>, Cloneable {

    /** Raw value that should be interpreted regarding specified unit. */
    protected final V value;
    /** Measurement unit */
    protected final U unit;

    public UnitValue(V value, U unit) {
        this.value = value;
        this.unit = unit;
    }

    @Override
    public V getValue() {
        return value;
    }

    @Override
    public U getUnit() {
        return unit;
    }

    @Override
    public UnitValue<V, U> copy(U newUnit) {
        // Keeps the value untouched and swaps only the unit; no conversion is applied to the value
        // for the new unit.
        return new UnitValue<V, U>(value, newUnit);
    }

    @Override
    public UnitValue<V, U> copy(V newValue) {
        return new UnitValue<V, U>(newValue, unit);
    }

    @Override
    public UnitValue<V, U> clone() {
        return new UnitValue<V, U>(this.value, this.unit);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((unit == null) ? 0 : unit.hashCode());
        result = prime * result + ((value == null) ? 0 : value.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requiring the exact same class means an instance of a subclass never equals a plain
        // UnitValue, even with the same value and unit.
        if (!(getClass() == obj.getClass()))
            return false;
        UnitValue<?, ?> other = (UnitValue<?, ?>) obj;
        if (unit == null) {
            if (other.unit != null)
                return false;
        } else if (!unit.equals(other.unit))
            return false;
        if (value == null) {
            if (other.value != null)
                return false;
        } else if (!value.equals(other.value))
            return false;
        return true;
    }

    @Override
    public String toString() {
        // Renders as "(value : unit)" using each field's toString, and prints null for a missing
        // field.
        return "(" + value + " : " + unit + ")";
    }
}
