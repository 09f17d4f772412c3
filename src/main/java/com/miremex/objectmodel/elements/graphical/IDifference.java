/*
 * Getter and setter pairs for two double values, DX and DY.
 */
package com.miremex.objectmodel.elements.graphical;

public interface IDifference {
    double getDX();

    void setDX(double dx);

    double getDY();

    void setDY(double dy);
}
