/*
 * Lists the kinds an optimization parameter can take.
 */
package com.miremex.objectmodel.elements.experiment.optimization;

public enum OptimizationParamTypeEnum {
    CONTINUOUS,
    DISCRETE,
    INTEGER,
    BOOLEAN,
    DESIGN,
    FIXED
}
