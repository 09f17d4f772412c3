/*
 * Adds a fill material, taken from MaterialEnum, with getter and setter to static fillable
 * elements.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.objectmodel.elements.graphical.IFillableStatic;

public interface IFillMaterialEnabled extends IFillableStatic {
    MaterialEnum  getFillMaterial();
    void setFillMaterial(MaterialEnum material);
}
