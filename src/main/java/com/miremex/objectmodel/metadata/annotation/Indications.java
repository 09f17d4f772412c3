package com.miremex.objectmodel.metadata.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Container interface to allow multiple {@link Indication} annotations.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Indications {
    // The container that Java fills in on its own when Indication is repeated. Read it through
    // getAnnotationsByType to get every Indication.
    Indication[] value();
}
