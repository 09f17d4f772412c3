/*
 * Adds X and Y rotation codes to the rotation code of IRotationCode.
 */
package com.miremex.objectmodel.elements.graphical;

public interface IXYZRotationCode extends IRotationCode {
    String getRotationXCode();

    void setRotationXCode(String x);

    String getRotationYCode();

    void setRotationYCode(String y);
}
