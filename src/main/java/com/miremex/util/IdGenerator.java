/*
 * Hands out strictly increasing ids based on the current millisecond time.
 */
package com.miremex.util;

public class IdGenerator
{
	private static long lastId = 0;

	public static long getId()
	{
		lastId = Math.max(System.currentTimeMillis(), lastId + 1);
		return lastId;
	}
}
