/*
 * Runtime annotation for fields and methods that carries a list of strings.
 */
package com.miremex.objectmodel.metadata.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Dependency {
    // Has no default, so each use must give this array, even if empty.
    String[] value();
}
