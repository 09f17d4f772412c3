/*
 * Two ways to stop: at a time or at a date.
 */
package com.miremex.objectmodel.elements.experiment.simulation;

public enum StopAtEnum {
    stopAtTime,
    stopAtDate
}
