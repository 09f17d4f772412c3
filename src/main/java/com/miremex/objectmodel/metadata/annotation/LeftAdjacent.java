package com.miremex.objectmodel.metadata.annotation;

import com.miremex.objectmodel.elements.AbstractModelElement;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface LeftAdjacent {

    /**
     * Relative name of the left adjacent property.
     */
    String value() default "";

    /**
     * List of the classes or interfaces that needs to be excluded from that rule.
     */
    @SuppressWarnings("rawtypes")
    Class<? extends AbstractModelElement>[] ignore() default {};

    /**
     * Customize left adjacent when specific condition is fulfilled.
     * @return list of possible customizations for left adjacent.
     */
    CustomAdjacent[] customAdjacent() default  {};

}
