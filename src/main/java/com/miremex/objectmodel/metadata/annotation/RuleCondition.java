/*
 * Runtime annotation pairing property names with RuleEnum values, used as a member value inside
 * other annotations.
 */
package com.miremex.objectmodel.metadata.annotation;

import com.miremex.objectmodel.metadata.util.RuleEnum;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RuleCondition {
    /**
     * Both arrays default to empty.
     */
    String[] propertyNames() default {};
    RuleEnum[] rules() default {};
}
