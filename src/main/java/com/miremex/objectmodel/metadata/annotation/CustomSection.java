package com.miremex.objectmodel.metadata.annotation;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.metadata.util.SectionName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface CustomSection {
    /**
     * Required, with no default.
     */
    SectionName[] value();

    /**
     * Define class path for the custom section.
     * CustomSection without class path will be applied as default on property declaration class.
     */
    @SuppressWarnings("rawtypes")
    Class<? extends AbstractModelElement>[] classes() default {};
}
