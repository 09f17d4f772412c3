package com.miremex.objectmodel.support.cloud;

import com.miremex.cloud.service.miremex_8_3_0.api.project.data.ModelDataType;

import org.eclipse.core.runtime.IStatus;

/**
 * Preprocessed cloud input value together with its type, units and validation status.
 */
public class PreprocessedCloudInput {

    /**
     * data type
     */
    public final ModelDataType type;

    /**
     * units of measurement
     */
    public final String units;


    /**
     * value preprocessed to format understandable by cloud
     */
    public final String cloudValue;

    /**
     * value in human readable form
     */
    public final String humanReadableValue;


    /**
     * status of the processing
     */
    public final IStatus status;

    /**
     * Fields are final, so one instance records a single preprocessing result and never changes
     * afterward.
     */
    public PreprocessedCloudInput(ModelDataType type,
                                  String units,
                                  String cloudValue,
                                  String humanReadableValue,
                                  IStatus status) {
        // No argument is checked here; for example, a failed status can still come with a cloud
        // value.
        this.type = type;
        this.units = units;
        this.cloudValue = cloudValue;
        this.humanReadableValue = humanReadableValue;
        this.status = status;
    }
}
