/*
 * Getter and setter for a single double offset value.
 */
package com.miremex.objectmodel.elements.graphical;

public interface IOffset {
    void setOffset(double offset);

    double getOffset();
}
