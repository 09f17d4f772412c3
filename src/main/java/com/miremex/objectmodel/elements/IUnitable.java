/*
 * Lets an element switch unit use on or off and hold a unit name.
 */
package com.miremex.objectmodel.elements;

public interface IUnitable {
    boolean isUseUnits();

    void setUseUnits(boolean b);

    String getUnit();

    void setUnit(String s);
}
