package com.miremex.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Least recently used cache based on an access-ordered {@link java.util.LinkedHashMap}.
 * <p>
 * When the number of entries exceeds the capacity, the eldest (least recently accessed) entry is removed.
 *
 * @param <A> Map key type
 * @param <B> Map value type
 */
public class LRUCache<A, B> extends LinkedHashMap<A, B>
{
	private static final long serialVersionUID = -9034931629652579411L;

	private final int capacity;

	/**
	 * @param capacity the upper bound for cache, while it is exceeded, oldest entries would be removed.
	 */
	public LRUCache(int capacity)
	{
		// +1: make sure it is never rehashed
		super(capacity + 1, 1.0f, true);
		// The table starts one slot larger than capacity with load factor 1.0; true selects access
		// order, so gets count as use.
		this.capacity = capacity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean removeEldestEntry(Map.Entry<A, B> eldest)
	{
		// Checked after each insert, so at most one entry is evicted per insert.
		return super.size() > capacity;
	}
}
