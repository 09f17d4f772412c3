/*
 * Double X, Y and Z values, each with getter and setter.
 */
package com.miremex.objectmodel.elements.graphical;

public interface IXYZ {
    double getX();

    double getY();

    double getZ();

    void setX(double x);

    void setY(double y);

    void setZ(double z);
}
