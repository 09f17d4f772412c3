package com.miremex.util;

/**
 * Wrapper for a primitive value holding or setting them in 
 * a parameter of a function call (in order to return a value).
 * 
 * @param <T> type of a wrapped value
 * 
 */
public class Wrapper<T> implements ICopiable<Wrapper<T>> {
	
	/**
	 * Wrapped value. The value can usually be set through the constructor 
	 * or {@link #setValue(Object)}.
	 */
	private T value;

	/**
	 * Creates the {@link Wrapper} for the given value.
	 * 
	 * @param value The value to be wrapped
	 */
	public Wrapper(T value) {
		super();
		this.value = value;
	}

	/**
	 * @return the value
	 */
	public T getValue() {
		// The value may be null; equals and hashCode treat null explicitly.
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(T value) {
		// Changing the value changes hashCode, so a wrapper must not be mutated while it is a key
		// in a hash-based collection.
		this.value = value;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((value == null) ? 0 : value.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Wrapper<?> other = (Wrapper<?>) obj;
		if (value == null) {
			if (other.value != null)
				return false;
		} else if (!value.equals(other.value))
			return false;
		return true;
	}

	@Override
	public Wrapper<T> copy() {
		// Shallow copy: the new wrapper refers to the same value object.
		return new Wrapper<T>(value);
	}
	
		
	
	
	
}
