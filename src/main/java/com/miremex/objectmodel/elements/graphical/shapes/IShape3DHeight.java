/*
 * Extends the 3D shape type with a Z height that can be read and set.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

public interface IShape3DHeight extends IShape3D {
    double getZHeight();
    void setZHeight(double zHeight);
}
