package com.miremex.objectmodel.metadata.annotation;

import com.miremex.objectmodel.metadata.util.RuleEnum;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * List of rules upon which override should be applied.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Overridable {
    /**
     * Conditions when property should be shown as overriden.
     * Default condition is 'always'.
     * @return list of rule conditions. Default is always true conditions
     */
    RuleCondition[] ruleConditions() default {
            @RuleCondition(propertyNames = {}, rules = RuleEnum.ALWAYS),
    };

}
