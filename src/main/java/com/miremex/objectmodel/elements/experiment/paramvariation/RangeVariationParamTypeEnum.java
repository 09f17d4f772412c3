/*
 * Declares the two kinds, RANGE and FIXED, that a range-variation parameter can have.
 */
package com.miremex.objectmodel.elements.experiment.paramvariation;

public enum RangeVariationParamTypeEnum {
    RANGE, FIXED
}
