/*
 * Casts a wildcard Class to a caller-chosen Class<T> without a checked conversion.
 */
package com.miremex.util;

public class ClassUtils {
	
	private ClassUtils() {
	}
	
	@SuppressWarnings("unchecked")
	public static <T> Class<T> castClass(Class<?> cl) {
		return (Class<T>)cl;
	}

}
