/*
 * Finds a service provider with ServiceLoader using the interface's own class loader, so the
 * lookup sees that loader's provider entries, not the thread's context loader.
 */
package com.miremex;

import java.util.ServiceLoader;
import java.util.function.Supplier;

/**
 * Finds the implementation of a service interface through the Java service loader
 * (META-INF/services), looked up with the interface's class loader.
 */
public class DependencyInjector {

	/**
	 * The first implementation found, or null if there is none.
	 */
	public static Object getFor(Class<?> type) {
		return find(type);
	}

	/**
	 * The fallback runs only when no provider is found.
	 */
	public static <T> T getForOrElse(Class<T> type, Supplier<? extends T> fallback) {
		T found = find(type);
		return found != null ? found : fallback.get();
	}

	private static <T> T find(Class<T> type) {
		return ServiceLoader.load(type, type.getClassLoader()).findFirst().orElse(null);
	}
}
