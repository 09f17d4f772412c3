/*
 * Adds a line material, taken from MaterialEnum, with getter and setter to line colorable
 * elements.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.objectmodel.elements.graphical.ILineColorable;

public interface ILineMaterialEnabled extends ILineColorable{
    MaterialEnum getLineMaterial();
    void setLineMaterial(MaterialEnum material);
}
