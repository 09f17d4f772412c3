/*
 * Runtime-retained marker for fields and methods, readable by reflection, that holds a string
 * value, element classes to ignore and nested CustomAdjacent entries.
 */
package com.miremex.objectmodel.metadata.annotation;

import com.miremex.objectmodel.elements.AbstractModelElement;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation defines a TopAdjacent element for specific element in engine
 *
 */

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface TopAdjacent {
    String value() default "";

    // Only subclasses of AbstractModelElement may be listed; empty by default.
    Class<? extends AbstractModelElement>[] ignore() default {};

    CustomAdjacent[] customAdjacent() default {};
}
