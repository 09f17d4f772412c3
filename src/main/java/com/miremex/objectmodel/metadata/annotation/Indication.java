package com.miremex.objectmodel.metadata.annotation;

import com.miremex.objectmodel.metadata.util.StatusEnum;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Tell if property is indicated as needs attention.
 * Property will be drawn in red if some properties from {@link Indication#propertyNames} option are not defined or empty.
 */
@Repeatable(Indications.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Indication {

    /**
     * Tell to which status this indication will be only applied.
     */
    StatusEnum status() default StatusEnum.ALWAYS;

    /**
     * List of property names to show the indication.
     * If at least one property has defined value then indication marker will be hidden.
     * Relative names are used for property names.
     * Leaving empty then only current property will be checked.
     */
    String[] propertyNames() default {};
}
