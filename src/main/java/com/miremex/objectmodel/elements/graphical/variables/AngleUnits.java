/*
 * Two angle units, degrees and radians, written in lower case.
 */
package com.miremex.objectmodel.elements.graphical.variables;

public enum AngleUnits {
    degrees,
    radians
}
