/*
 * Generic predicate that tests an element of type T together with an old value and a new value,
 * returning true or false.
 */
package com.miremex.codegen;

public interface ICodegenCondition<T> {
    public boolean isValid(T element, Object oldValue, Object newValue);
}
