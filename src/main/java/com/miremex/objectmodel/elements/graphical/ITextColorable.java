/*
 * Text color held both as a nullable Integer and as a string code, each with getter and setter.
 */
package com.miremex.objectmodel.elements.graphical;

public interface ITextColorable {
    Integer getTextColor();

    void setTextColor(Integer textColor);

    String getTextColorCode();

    void setTextColorCode(String textColorCode);
}
