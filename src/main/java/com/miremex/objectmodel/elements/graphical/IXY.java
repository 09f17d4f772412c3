/*
 * Declares getters and setters for X and Y coordinates as double values.
 */
package com.miremex.objectmodel.elements.graphical;

public interface IXY {

    double getX();

    void setX(double x);

    double getY();

    void setY(double y);
}
