package com.miremex.util;

/**
 * copy() must return an instance whose changes do not affect the original.
 */
@Deprecated
public interface ICopiable<T>
{
	/**
	 * Returns independent instance copy. Changes of one instance should not affect another.
	 */
	T copy();
}
