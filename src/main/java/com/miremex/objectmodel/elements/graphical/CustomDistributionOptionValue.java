/*
 * Pairs an Option with a Double for an options-type custom distribution. Through IFieldList it
 * exposes only the Double, as field index 0, so a table can edit the value but not the option.
 * Equality and hash use both members and treat null members as equal to null.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.objectmodel.elements.IFieldList;
import com.miremex.objectmodel.elements.options.Option;
import com.miremex.util.ICopiable;

/**
 * Custom distribution option value
 */
public class CustomDistributionOptionValue implements IFieldList, ICopiable<CustomDistributionOptionValue> {
	private Option option;
	private Double value;
	
	public CustomDistributionOptionValue(final Option option, final Double value) {
		this.option = option;
		this.value = value;
	}
	
	public Option getOption() {
		return option;
	}
	
	public void setOption(final Option option) {
		this.option = option;
	}
	
	public Double getValue() {
		return value;
	}
	
	public void setValue(final Double value) {
		this.value = value;
	}

	@Override
	public CustomDistributionOptionValue clone() {
		// The new instance shares the same Option object; the Double is immutable, so sharing it
		// is harmless.
		return new CustomDistributionOptionValue(option, value);
	}

	@Override
	public int getFieldCount() {
		return 1;
	}

	@Override
	public Object getFieldValue(final int i) {
		if(i == 0) {
			return this.getValue();
		}
		// Any index but 0 throws; for example, i = 1 gives "Index: 1, Size: 1".
		throw new IndexOutOfBoundsException("Index: " + i + ", Size: " + this.getFieldCount());
	}

	@Override
	public void setFieldValue(final int i, final Object fieldValue) {
		if(i == 0) {
			// The cast throws ClassCastException for a non-Double object; null is stored as is.
			this.setValue((Double) fieldValue);
			return;
		}
		throw new IndexOutOfBoundsException("Index: " + i + ", Size: " + this.getFieldCount());
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((option == null) ? 0 : option.hashCode());
		result = prime * result + ((value == null) ? 0 : value.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CustomDistributionOptionValue other = (CustomDistributionOptionValue) obj;
		if (option == null) {
			if (other.option != null)
				return false;
		} else if (!option.equals(other.option))
			return false;
		if (value == null) {
			if (other.value != null)
				return false;
		} else if (!value.equals(other.value))
			return false;
		return true;
	}

	@Override
	public CustomDistributionOptionValue copy() {
		// Delegates to clone, so a copy also shares the Option.
		return this.clone();
	}
}
