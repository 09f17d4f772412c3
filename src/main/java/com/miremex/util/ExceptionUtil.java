/*
 * Wraps checked-exception lambdas into a Function, a Consumer or a direct call; each catch passes
 * the exception to sneakyThrow, whose generic cast lets the compiler treat it as unchecked.
 */
package com.miremex.util;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Lets code that throws checked exceptions run where a plain functional interface is expected:
 * the exception is rethrown unchanged, undeclared.
 */
public class ExceptionUtil {

	@FunctionalInterface
	public interface FunctionWithExceptions<T, R, E extends Exception> {
		R apply(T t) throws E;
	}

	@FunctionalInterface
	public interface ConsumerWithExceptions<T, E extends Exception> {
		void accept(T t) throws E;
	}

	@FunctionalInterface
	public interface RunnableWithExceptions<E extends Exception> {
		void run() throws E;
	}

	public static <T, R, E extends Exception> Function<T, R> rethrowFunction(FunctionWithExceptions<T, R, E> function) {
		return t -> {
			try {
				return function.apply(t);
			} catch (Exception e) {
				// sneakyThrow never returns; the throw here only tells the compiler that the
				// lambda ends abruptly.
				throw ExceptionUtil.<RuntimeException>sneakyThrow(e);
			}
		};
	}

	public static <T, E extends Exception> Consumer<T> rethrowConsumer(ConsumerWithExceptions<T, E> consumer) {
		return t -> {
			try {
				consumer.accept(t);
			} catch (Exception e) {
				throw ExceptionUtil.<RuntimeException>sneakyThrow(e);
			}
		};
	}

	/**
	 * Takes the raw type so a runnable with any exception type parameter is accepted; Errors are
	 * not caught and propagate directly.
	 */
	@SuppressWarnings("rawtypes")
	public static void uncheck(RunnableWithExceptions runnable) {
		try {
			runnable.run();
		} catch (Exception e) {
			throw ExceptionUtil.<RuntimeException>sneakyThrow(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> T sneakyThrow(Throwable t) throws T {
		// The cast to T is erased at run time, so the original exception object is thrown as it
		// is.
		throw (T) t;
	}
}
