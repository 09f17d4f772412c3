/*
 * Pairs each numeric radius with a String code, giving one getter and one setter for each of the
 * two axes.
 */
package com.miremex.objectmodel.elements.graphical;

/**
 * X and Y radii, each with a code expression.
 */
public interface IRadiusXYCode {
    double getRadiusX();

    void setRadiusX(double radiusX);

    String getRadiusXCode();

    void setRadiusXCode(String radiusXCode);

    double getRadiusY();

    void setRadiusY(double radiusY);

    String getRadiusYCode();

    void setRadiusYCode(String radiusYCode);
}
