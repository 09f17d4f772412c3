/*
 * Eight plain constants with no fields, declared with DEFAULT first at ordinal 0.
 */
package com.miremex.objectmodel.elements.graphical;

/**
 * Colour themes of inspection windows; their display names are listed in HumanReadableEnums.
 */
public enum InspectionWindowColorTheme {
    DEFAULT,
    MONOCHROME,
    DARK,
    LIGHT,
    CLOUD,
    WARM,
    MIREMEX,
    GREEN
}
