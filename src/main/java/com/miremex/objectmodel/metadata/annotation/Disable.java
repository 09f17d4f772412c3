package com.miremex.objectmodel.metadata.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Disable {

    /**
     * Customize this attribute when this simple condition is fulfilled.
     */
    Condition[] conditions() default {};

    /**
     * Customize this attribute when this rule condition is fulfilled.
     */
    RuleCondition[] ruleConditions() default {};

    /**
     * Customize this attribute when these conditions(customizations) are fulfilled.
     */
    CustomCondition[] customCondition() default {};
}
