/*
 * A Supplier that also accepts a new value through set.
 */
package com.miremex;

import java.util.function.Supplier;

public interface IValueHolder<T> extends Supplier<T> {

	void set(T value);
}
