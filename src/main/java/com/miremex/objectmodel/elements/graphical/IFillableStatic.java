/*
 * Getter and setter for a nullable Integer fill color.
 */
package com.miremex.objectmodel.elements.graphical;

public interface IFillableStatic {
    Integer getFillColor();

    void setFillColor(Integer color);
}
