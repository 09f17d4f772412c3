/*
 * Getter and setter for a Z height held as a string code.
 */
package com.miremex.objectmodel.elements.graphical;

public interface IZHeightCode {
    String getZHeightCode();

    void setZHeightCode(String zHeightCode);
}
