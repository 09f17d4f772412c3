package com.miremex.objectmodel.metadata.annotation;

import com.miremex.objectmodel.elements.AbstractModelElement;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Reference {

    /**
     * An array of possible classes descending from AbstractModelElement, that can be used as a reference.
     *
     * @return possible classes, that can be referenced by this expression
     */
    @SuppressWarnings("rawtypes")
    Class<? extends AbstractModelElement>[] referenceClasses();

    /**
     * Set to true if the property holds a list of references.
     *
     * @return true if this property is a list of references, false otherwise
     */
    boolean listOfReferences() default false;

    /**
     * Set to true if the property holds a list of pair references.
     *
     * @return true if this property is a list of pair references, false otherwise
     */
    boolean listOfPairReferences() default false;
}
