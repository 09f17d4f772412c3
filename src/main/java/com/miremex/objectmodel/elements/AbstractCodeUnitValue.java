/*
 * Represents a value paired with a unit, where the code and emptiness come from the wrapped value,
 * and that value is returned unchanged as the unitless form.
 */
package com.miremex.objectmodel.elements;

import com.miremex.objectmodel.elements.units.IUnitEnum;

public abstract class AbstractCodeUnitValue<V extends ICodeNotUnitValue, U extends IUnitEnum> extends UnitValue<V, U>
		implements ICodeUnitValue<V, U>
{

	protected AbstractCodeUnitValue(V value, U unit)
	{
		super(value, unit);
	}

	@Override
	public String getCode()
	{
		return this.value.getCode();
	}

	@Override
	public boolean isEmpty()
	{
		return this.value.isEmpty();
	}

	@Override
	public V toNotUnitValue()
	{
		return getValue();
	}
}
