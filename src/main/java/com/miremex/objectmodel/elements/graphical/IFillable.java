/*
 * Adds a string fill color code to the Integer fill color of IFillableStatic.
 */
package com.miremex.objectmodel.elements.graphical;

public interface IFillable extends IFillableStatic {
    String getFillColorCode();

    void setFillColorCode(String fillColorCode);
}
