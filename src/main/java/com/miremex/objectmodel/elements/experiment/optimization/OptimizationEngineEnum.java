/*
 * Fixed set of two choices, NATIVE and OPTQUEST, for which engine searches an optimization
 * experiment's parameters.
 */
package com.miremex.objectmodel.elements.experiment.optimization;

/**
 * Engine that searches the parameter space of an optimization experiment: the native one or
 * OptQuest. Its display text comes from HumanReadableEnums.
 */
public enum OptimizationEngineEnum {
    NATIVE,
    OPTQUEST
}
