/*
 * getEnumByText returns the first constant whose getText equals the text, or null if none does;
 * values returns every constant of an enum class.
 */
package com.miremex.util;

import com.miremex.util.ui.IHumanReadable;

import java.util.EnumSet;

public class EnumUtils
{
	public static <T extends Enum<T> & IHumanReadable> T getEnumByText(String text, T[] values)
	{
		for (T v : values)
		{
			if (v.getText().equals(text))
			{
				return v;
			}
		}
		return null;
	}

	@SuppressWarnings("WeakerAccess")
	public static <T extends Enum<T>> EnumSet<T> values(Class<T> clazz)
	{
		return EnumSet.allOf(clazz);
	}
}
