package com.miremex.objectmodel.metadata.annotation;

import com.miremex.objectmodel.metadata.util.HideDisableValue;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Customize this attribute when this simple condition is fulfilled.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Condition {
    /**
     * When left empty (""), no property name is given for the condition.
     */
    String propertyName() default "";

    /**
     * An empty array means no trigger values are listed.
     */
    HideDisableValue[] values() default {};
}
