/*
 * Getter and setter for a visibility setting held as a string code.
 */
package com.miremex.objectmodel.elements.graphical;

public interface IVisibleCode {
    String getVisibleCode();

    void setVisibleCode(String visibleCode);
}
