/*
 * Adds a numeric float rotation to the rotation code string inherited from IRotationCode.
 */
package com.miremex.objectmodel.elements.graphical;

public interface IRotatable extends IRotationCode {
    void setRotation(float rotation);

    float getRotation();
}
