package com.miremex.objectmodel.metadata.util;

import com.miremex.objectmodel.elements.AbstractModelElement;

import java.util.function.Function;

/**
 * Deprecated, yet still a functional interface, so a lambda can implement createFor; T and V are
 * chosen by the caller, so the returned function is not type-checked against the descriptor.
 */
@FunctionalInterface
@Deprecated
public interface IAMEFunctionFactory {

    /**
     * Creates a function based on the provide descriptor
     *
     * Each function is supposed to take the ame on which it was invoked and perform some action on it, returning a
     * value of the type specific to that action. Those functions are pretty similar in spirit to the
     * getter from get/set pair of the property, but allow for a bit more generic setup, which is needed for
     * things like dynamic method invocations
     *
     * @param descriptor descriptor of the function to be produced
     */
    public <T extends AbstractModelElement, V> Function<T, V> createFor(IAMEFunctionDescriptor descriptor);
}
