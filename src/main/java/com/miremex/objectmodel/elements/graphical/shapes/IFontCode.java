/*
 * Pairs an element's Font object with a string font code, each with its own getter and setter.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.objectmodel.elements.graphical.Font;

public interface IFontCode {
    Font getFont();
    void setFont(Font font);
    String getFontCode();
    void setFontCode(String fontCode);
}
