/*
 * Adds a Z coordinate, with its getter and setter, to the X and Y accessors of IXY.
 */
package com.miremex.objectmodel.elements.graphical;

public interface IXYZ extends IXY {

    double getZ();

    void setZ(double z);
}
