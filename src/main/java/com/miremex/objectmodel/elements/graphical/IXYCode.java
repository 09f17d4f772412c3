/*
 * String codes for X and Y, each with getter and setter.
 */
package com.miremex.objectmodel.elements.graphical;

public interface IXYCode {
    String getXCode();

    String getYCode();

    void setXCode(String x);

    void setYCode(String y);
}
