/*
 * String codes for X and Y scale, each with getter and setter.
 */
package com.miremex.objectmodel.elements.graphical;

public interface IScaledCode {
    String getScaleXCode();

    void setScaleXCode(String scaleXCode);

    String getScaleYCode();

    void setScaleYCode(String scaleYCode);
}
