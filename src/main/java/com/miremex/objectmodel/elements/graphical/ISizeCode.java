/*
 * String codes for width and height, each with getter and setter.
 */
package com.miremex.objectmodel.elements.graphical;

public interface ISizeCode {
    String getWidthCode();

    void setWidthCode(String text);

    String getHeightCode();

    void setHeightCode(String text);
}
