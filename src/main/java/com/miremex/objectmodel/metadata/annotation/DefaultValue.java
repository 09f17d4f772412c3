package com.miremex.objectmodel.metadata.annotation;

import com.miremex.objectmodel.elements.AbstractModelElement;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DefaultValue {
    /**
     * Define class path for the property default values.
     * Default value without class path will be applied as default on property type class.
     */
    @SuppressWarnings("rawtypes")
    Class<? extends AbstractModelElement>[] classes() default {};
}
