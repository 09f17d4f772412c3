/*
 * Read-only access to a control's minimum and maximum, both as strings.
 */
package com.miremex.objectmodel.elements.graphical.controls;

public interface INumericRangeControl {

    String getMinValue();

    String getMaxValue();
}
