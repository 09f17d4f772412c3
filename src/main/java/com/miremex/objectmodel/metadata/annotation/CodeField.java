package com.miremex.objectmodel.metadata.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Java annotation for a field that represents MireMex code and may be used to decorate custom
 * scripted properties or specific builtin fields only.
 * Appropriate custom code property will be created on UI for the field.
 * See the {@link AddScriptedProperty} and {@link PropertyOrderEntry}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CodeField {
    /**
     * A {@link CodeKind} value that indicates the kind of this custom code field.
     * UNKNOWN value may be used in some advanced cases.
     */
    CodeKind value() default CodeKind.EXPRESSION;
}
