/*
 * Getter and setter for a rotation held as a string code.
 */
package com.miremex.objectmodel.elements.graphical;

public interface IRotationCode {
    String getRotationCode();

    void setRotationCode(String rotationCode);
}
