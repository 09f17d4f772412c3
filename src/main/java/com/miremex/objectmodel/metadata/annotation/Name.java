package com.miremex.objectmodel.metadata.annotation;

import com.miremex.ui.ModelElementType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Java annotation to setup properties of a model element on UI.
 * See parameter descriptions for details.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Name {

    /**
     * Defines the human-readable name of the model element that will be present on UI.
     * Note, that {@link ModelElementType#NOT_SPECIFIED} value means that MireMex UI will
     * use name of the Java class of the element directly.
     */
    ModelElementType typeName() default ModelElementType.NOT_SPECIFIED;

    /**
     * Tells whether the {@link #typeName()} parameter should be interpreted as UI internal
     * (technical) name and present on UI with internal name corresponding to this internal name.
     * Note, that {@link #typeName()} parameter will have higher priority than this parameter,
     * so for non-specified {@link #typeName()}, this parameter won't have any effect.
     */
    boolean internalTypeName() default false;

    /**
     * Tels whether this model element supports renaming via UI.
     */
    boolean renameable() default true;
}
