/*
 * Field annotation kept at run time, pairing optional string names with optional
 * CodegenConditionEnum values.
 */
package com.miremex.objectmodel.metadata.annotation;

import com.miremex.codegen.CodegenConditionEnum;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Generate {
    /**
     * Both arrays are empty unless set.
     */
    String[] generationPropertyNames() default {};

    CodegenConditionEnum[] condition() default {};
}
