/*
 * Three delimiter choices: no delimiter, a separator, or a separate section.
 */
package com.miremex.objectmodel.elements.graphical.variables;

public enum DelimeterType {
    NO_DELIMETER,
    SEPARATOR,
    SEPARATE_SECTION
}
