/*
 * A task that takes one argument of type T when run.
 */
package com.miremex;

public interface ParameterizedRunnable<T> {
	void run(T param);
}
