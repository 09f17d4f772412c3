/*
 * Getter and setter for a control's label code, held as a string.
 */
package com.miremex.objectmodel.elements.graphical.controls;

public interface ILabelCode {

    String getLabelCode();

    void setLabelCode(String code);
}
