package com.miremex.objectmodel.metadata.annotation;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.metadata.util.SectionName;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Customize section as default and when specific condition is fulfilled.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Section {

    /**
     * Defines section name for the annotated property.
     */
    SectionName[] value() default SectionName.NONE;

    /**
     * Specifies class paths where hideFor section should be applied as default.
     */
    @SuppressWarnings("rawtypes")
    Class<? extends AbstractModelElement>[] hideFor() default {};

    /**
     * Specifies special section for the property on specified class path.
     */
    CustomSection[] customSection() default {};
}
