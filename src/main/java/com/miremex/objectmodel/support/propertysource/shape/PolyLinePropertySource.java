/*
 * Adds a Fill Color property for polylines, on top of the arrow size and line color handling
 * inherited through the base line source. As with the other shapes, a fill material wins over the
 * fill color on read, and writing an integer color clears the material.
 */
package com.miremex.objectmodel.support.propertysource.shape;

import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.miremex.objectmodel.elements.graphical.shapes.lines.Polyline;

/**
 * This class provides property source for the Polyline element.
 */
public class PolyLinePropertySource<T extends Polyline> extends BaseLinePropertySource<T> {

    /**
     * Creates a property source for an {@link Polyline} element.
     * @param element Polyline element.
     */
    public PolyLinePropertySource(T element) {
        super(element);
    }


    @Override
    protected Object getCustomPropertyValue(String propName){
        if ("Fill Color".equals(propName))
            return element.getFillMaterial() != null ? element.getFillMaterial() : element.getFillColor();
        else
            return super.getCustomPropertyValue(propName);
    }

    @Override
    protected boolean setCustomPropertyValue(String propName, Object value) {
        boolean propSet = false;
        // Any value that is not a MaterialEnum is cast to Integer, so a string or other type
        // throws ClassCastException here.
        if ("Fill Color".equals(propName)) {
            if (value instanceof MaterialEnum) {
                element.setFillMaterial((MaterialEnum)value);
            } else {
                element.setFillColor((Integer)value);
                element.setFillMaterial(null);
            }
            propSet = true;
        }
        // Names other than Fill Color go to the base line source, which handles arrow sizes before
        // passing on to Line Color handling.
        propSet = propSet || super.setCustomPropertyValue(propName, value);
        return propSet;
    }

}
