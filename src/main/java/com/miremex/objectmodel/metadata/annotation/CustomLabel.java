package com.miremex.objectmodel.metadata.annotation;

import com.miremex.objectmodel.elements.AbstractModelElement;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface CustomLabel {

    /**
     * Customize main label for the object on the model tree.
     * Default main label will be used.
     * If it is need to remove main label then {@link LabelsRepo#WITHOUT_LABEL} should be used.
     *
     * @return label object
     */
    LabelsRepo value() default LabelsRepo.DEFAULT_LABEL;

    /**
     * Customize dual label.
     * Default label will be used.
     * If it is need to remove dual label then {@link LabelsRepo#WITHOUT_LABEL} should be used.
     *
     * @return label object
     */
    LabelsRepo dualLabel() default LabelsRepo.DEFAULT_LABEL;

    /**
     * Do not insert colon in the end of label if false, do if true.
     *
     * @return true if there colon should be added to the end of label
     */
    boolean withColons() default false;

    /**
     * Define class path for the custom label.
     * CustomLabel without class path will be applied as default on property type class.
     */
    @SuppressWarnings("rawtypes")
    Class<? extends AbstractModelElement>[] classes() default {};
}
