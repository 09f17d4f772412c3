/*
 * Pair of two replaceable values with value equality: equals and hashCode use both fields and
 * tolerate nulls, so a pair must not be changed while it serves as a hash key.
 */
package com.miremex.util;

import java.util.Objects;

/**
 * Mutable (first, second) pair container
 *
 * @param <FIRST> type of the first element
 * @param <SECOND> type of the second element
 *
 */
public class MutablePair<FIRST, SECOND>
{
	private FIRST first;
	private SECOND second;

	public  MutablePair(FIRST first, SECOND second)
	{
		this.first = first;
		this.second = second;
	}

	public FIRST getFirst()
	{
		return first;
	}

	public SECOND getSecond()
	{
		return second;
	}

	public void setFirst(FIRST first)
	{
		this.first = first;
	}

	public void setSecond(SECOND second)
	{
		this.second = second;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		// The text form is "{first,second}", so (1, null) gives "{1,null}".
		sb.append("{").append(first).append(",").append(second).append("}");
		return sb.toString();
	}

	@Override
	public boolean equals(Object other)
	{
		if (!(other instanceof MutablePair<?, ?>))
		{
			return false;
		}
		MutablePair<?, ?> otherPair = (MutablePair<?, ?>) other;
		return Objects.equals(otherPair.getFirst(), getFirst()) && Objects.equals(otherPair.getSecond(), getSecond());
	}

	@Override
	public int hashCode()
	{
		// Gives 31*(31+h(first))+h(second), with null counted as 0; for example, (null, null)
		// hashes to 961.
		int hash = 31 + (getFirst() == null ? 0 : getFirst().hashCode());
		hash = 31 * hash + (getSecond() == null ? 0 : getSecond().hashCode());
		return hash;
	}

	/**
	 * Builds a new immutable-style Pair from the current two values.
	 */
	public Pair<FIRST, SECOND> toPair()
	{
		return new Pair<>(first, second);
	}
}
