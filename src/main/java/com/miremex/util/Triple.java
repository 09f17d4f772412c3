package com.miremex.util;

/**
 * Holds three values according to the element type parameters.<br>
 * <br>
 * <b>Methods like {@link #equals(Object)} and {@link #hashCode()} are
 * implemented acknowledging elements' values.</b>
 * 
 * @param <FIRST> Type of first element value held in the triple
 * @param <SECOND> Type of second element value held in the triple
 * @param <THIRD> Type of third element value held in the triple
 * 
 */
public final class Triple<FIRST, SECOND, THIRD> implements ICopiable<Triple<FIRST,SECOND,THIRD>> {
	/**
	 * Fields are final, but referenced objects may be mutable; equality and hashCode follow their
	 * current state.
	 */
	private final FIRST first;
	private final SECOND second;
	private final THIRD third;
	
	/**
	 * Creates the triple with the given values.
	 * 
	 * @param first The first element
	 * @param second The second element
	 * @param third The third element
	 */
	public Triple(FIRST first, SECOND second, THIRD third) {
		super();
		this.first = first;
		this.second = second;
		this.third = third;
	}
	
	/**
	 * @return the first
	 */
	public FIRST getFirst() {
		return first;
	}

	/**
	 * @return the second
	 */
	public SECOND getSecond() {
		return second;
	}

	/**
	 * @return the third
	 */
	public THIRD getThird() {
		return third;
	}
	
	@Override
	public String toString() {
		// Nulls print as "null", e.g. {a,null,3}.
		return new StringBuilder("{")
			.append(String.valueOf(first)).append(",")
			.append(String.valueOf(second)).append(",")
			.append(String.valueOf(third)).append("}")
			.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((first == null) ? 0 : first.hashCode());
		result = prime * result + ((second == null) ? 0 : second.hashCode());
		result = prime * result + ((third == null) ? 0 : third.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match; since the class is final, this equals an instanceof check.
		if (getClass() != obj.getClass())
			return false;
		Triple<?,?,?> other = (Triple<?,?,?>) obj;
		if (first == null) {
			if (other.first != null)
				return false;
		} else if (!first.equals(other.first))
			return false;
		if (second == null) {
			if (other.second != null)
				return false;
		} else if (!second.equals(other.second))
			return false;
		if (third == null) {
			if (other.third != null)
				return false;
		} else if (!third.equals(other.third))
			return false;
		return true;
	}

	@Override
	public Triple<FIRST, SECOND, THIRD> copy() {
		// Shallow copy: the new triple shares the same three element references.
		return new Triple<FIRST, SECOND, THIRD>(first, second, third);
	} 
	
	

}
