package com.miremex.objectmodel.metadata.util;

import com.miremex.objectmodel.elements.AbstractModelElement;

import java.util.function.Function;

@FunctionalInterface
public interface IAMEFunctionRegistry {
    /**
     * This method is to get specific {@code rule} by {@code ruleDescriptor}
     *
     * @param ruleDescriptor Concrete {@code IAMEFunctionDescriptor}
     * @param <T>            Element type the desired {@code rule} is applied to
     * @param <V>            Result type of the desired {@code rule}
     * @return desired {@code rule}
     */
    <T extends AbstractModelElement, V> Function<T, V> getFor(IAMEFunctionDescriptor ruleDescriptor);
}
