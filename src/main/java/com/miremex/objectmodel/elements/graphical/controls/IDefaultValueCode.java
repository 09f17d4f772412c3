/*
 * Getter and setter for a control's default-value code, held as a string.
 */
package com.miremex.objectmodel.elements.graphical.controls;

public interface IDefaultValueCode {

    String getDefaultValueCode();

    void setDefaultValueCode(String code);
}
