/*
 * Exposes an element's color both as an Integer value and as a string code. Both getters carry
 * @CodeGenMethod.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.util.CodeGenMethod;

public interface IColorable {

    @CodeGenMethod
    Integer getColor();

    void setColor(Integer color);
    
    @CodeGenMethod
    String getColorCode();
    
    void setColorCode(String colorCode);    
}
