/*
 * Lets an element's control points flag be read and set.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

public interface IControlPoints {
    boolean isControlPoints();
    void setControlPoints(boolean controlPoints);
}
