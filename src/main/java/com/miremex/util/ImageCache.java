package com.miremex.util;

import java.util.Map;

import org.eclipse.swt.graphics.Image;

/**
 * LRU cache that disposes images when they are evicted.
 */
public class ImageCache extends LRUCache<String, Image>
{
	private static final long serialVersionUID = -4161948640420500535L;

	/**
	 * @param capacity the upper bound for cache, while it is exceeded, oldest entries would be removed.
	 */
	public ImageCache(int capacity)
	{
		super(capacity);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean removeEldestEntry(Map.Entry<String, Image> eldest)
	{
		if (super.removeEldestEntry(eldest))
		{
			// The evicted SWT image is freed here; callers must not keep using it afterward.
			eldest.getValue().dispose();
			return true;
		}
		return false;
	}
}
