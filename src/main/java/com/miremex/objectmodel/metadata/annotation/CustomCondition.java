package com.miremex.objectmodel.metadata.annotation;

import com.miremex.objectmodel.elements.AbstractModelElement;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface CustomCondition {
    /**
     * Both condition arrays default to empty. A CustomCondition with neither array set adds no
     * condition.
     */
    Condition[] conditions() default {};

    RuleCondition[] ruleConditions() default {};

    /**
     * Define class path for the custom condition.
     * CustomCondition without class path will be applied as default on property declaration class.
     */
    @SuppressWarnings("rawtypes")
    Class<? extends AbstractModelElement>[] classes() default {};
}
