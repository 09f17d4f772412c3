/*
 * Line color held both as a nullable Integer and as a string code, each with getter and setter.
 */
package com.miremex.objectmodel.elements.graphical;

public interface ILineColorable {
    Integer getLineColor();

    void setLineColor(Integer lineColor);

    String getLineColorCode();

    void setLineColorCode(String lineColorCode);
}
