/*
 * Getter and setter for a boolean read-only flag.
 */
package com.miremex.objectmodel.elements.graphical;

public interface IReadOnly {
    boolean isReadOnly();

    void setReadOnly(boolean readOnly);
}
