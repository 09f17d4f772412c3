package com.miremex.objectmodel.metadata.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Label {

    /**
     * Main label for the element. Default label will be used if this property is absent.
     * If this property needs to be omitted then {@link LabelsRepo#WITHOUT_LABEL} must be used.
     * @return label object
     */
    LabelsRepo value() default LabelsRepo.WITHOUT_LABEL;

    /**
     * Secondary label. Default label will be used if this property is absent.
     * If this property needs to be omitted then {@link LabelsRepo#WITHOUT_LABEL} must be used.
     * @return label object
     */
    LabelsRepo dualLabel() default LabelsRepo.WITHOUT_LABEL;

    /**
     * Do not insert colon in the end of label if false, do if true.
     * @return true if there colon should be added to the end of label
     */
    boolean withColons() default false;

    /**
     * Customize labels when specific condition is fulfilled.
     * @return list of possible customizations for labels.
     */
    CustomLabel[]  customLabel() default {};
}
