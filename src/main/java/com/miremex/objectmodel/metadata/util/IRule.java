package com.miremex.objectmodel.metadata.util;

import java.util.function.Function;

/**
 * "Rule" is a function that supposed to decide whether a certain configuration of transformations should be produced
 * for the provided {@code target}.
 */
public interface IRule<T> extends Function<T, Boolean> {
}
