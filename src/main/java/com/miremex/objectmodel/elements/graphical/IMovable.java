/*
 * Getters and setters for double X and Y coordinates.
 */
package com.miremex.objectmodel.elements.graphical;

public interface IMovable {
    void setX(double x);

    void setY(double y);

    double getX();

    double getY();
}
