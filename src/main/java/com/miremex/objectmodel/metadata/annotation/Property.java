package com.miremex.objectmodel.metadata.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Java annotation for a field (or its getter or setter) that is a property of a model element.
 * The {@link #value()} is the property's name: the name that property change events fire and
 * that commands and property sources use to reach the property.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
public @interface Property {
    /**
     * The property's name.
     */
    String value() default "";

    /**
     * Whether the element's own property source handles this property rather than the generic one.
     */
    boolean custom() default false;

    /**
     * Whether the property is shown but cannot be edited.
     */
    boolean readOnly() default false;
}
