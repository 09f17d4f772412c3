package com.miremex.cloud.util;

import java.util.function.Consumer;

/**
 * Stand-in for the cloud service API's ExceptionUtils (not in this tree): lets a lambda that
 * throws checked exceptions be used as a Consumer.
 */
public class ExceptionUtils {

	private ExceptionUtils() {
	}

	@FunctionalInterface
	public interface ThrowingConsumer<T, E extends Exception> {
		void accept(T t) throws E;
	}

	/** A Consumer that runs c and rethrows whatever it throws, unchanged and unwrapped. */
	public static <T, E extends Exception> Consumer<T> rethrowConsumer(ThrowingConsumer<T, E> c) {
		return t -> {
			try {
				c.accept(t);
			} catch (Exception e) {
				throwUnchecked(e);
			}
		};
	}

	@SuppressWarnings("unchecked")
	private static <X extends Exception> void throwUnchecked(Exception e) throws X {
		throw (X) e;
	}
}
