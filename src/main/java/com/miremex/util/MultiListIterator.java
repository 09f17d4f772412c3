/*
 * Chains several Iterables into one iterator and skips empty ones in advance, so hasNext only has
 * to ask the current iterator.
 */
package com.miremex.util;

import java.util.Iterator;

public class MultiListIterator<T> implements Iterator<T>
{
	private Iterator<? extends T> currentIterator;
	private final Iterable<? extends T>[] lists;
	private int listIndex;

	public MultiListIterator(Iterable<? extends T>... lists)
	{
		if (lists.length == 0)
		{
			throw new IllegalArgumentException("at least 1 list must be specified");
		}
		this.lists = lists;

		this.listIndex = 0;
		do
		{
			currentIterator = lists[listIndex++].iterator();
		}
		while (!currentIterator.hasNext() && listIndex < lists.length);
	}

	@Override
	public boolean hasNext()
	{
		return currentIterator.hasNext();
	}

	@Override
	public T next()
	{
		T result = currentIterator.next();
		// Moves past lists that are already used up, so hasNext stays accurate; for lists [a], [],
		// [b], it moves from [a] straight to [b].
		while (!currentIterator.hasNext() && listIndex < lists.length)
		{
			currentIterator = lists[listIndex++].iterator();
		}
		return result;
	}

	@Override
	public void remove()
	{
		currentIterator.remove();
	}
}
