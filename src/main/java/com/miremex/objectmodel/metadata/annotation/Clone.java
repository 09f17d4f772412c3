/*
 * Field-only annotation kept at run time so reflection can read it.
 */
package com.miremex.objectmodel.metadata.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Clone {
    /**
     * Left unset, this is true for every annotated field.
     */
    boolean cloneReference() default true;
}
