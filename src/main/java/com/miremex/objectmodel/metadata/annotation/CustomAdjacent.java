package com.miremex.objectmodel.metadata.annotation;

import com.miremex.objectmodel.elements.AbstractModelElement;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Customize left or top adjacent property for the object on the model tree.
 * Only property on the same class path will be applied.
 * Or properties on default class will be applied.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface CustomAdjacent {
    /**
     * Relative name of the adjacent property.
     */
    String value();

    /**
     * Define class path for the top adjacent or left adjacent property.
     */
    @SuppressWarnings("rawtypes")
    Class<? extends AbstractModelElement>[] classes();
}
