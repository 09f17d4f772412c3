package com.miremex.objectmodel.metadata.util;

import com.miremex.objectmodel.elements.AbstractModelElement;

import java.util.function.Function;

/**
 * Holder interface for predefined functions on Miremex Model Objectmodel Elements
 */
public interface IAMEFunctionHolder<V> {
    /**
     * Gives access to the rule {@code Function} held by this holder
     */
    <T extends AbstractModelElement> Function<T, V> getRule();
}
