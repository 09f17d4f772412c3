/*
 * Extends IMovable with double width and height getters and setters.
 */
package com.miremex.objectmodel.elements.graphical;

public interface IResizable extends IMovable {
    void setWidth(double width);

    void setHeight(double height);

    double getWidth();

    double getHeight();
}
