/*
 * Adds a Fill Color property for rectangles and their subclasses, on top of the Line Color
 * handling inherited from the line-styled shape source. A set fill material is returned in place
 * of the fill color. Writing an Integer color clears the material so that the color becomes
 * visible on read.
 */
package com.miremex.objectmodel.support.propertysource.shape;

import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.miremex.objectmodel.elements.graphical.shapes.Rectangle;

/**
 * Represents property source for Rectangle model element.
 * @param <T> Rectangle subclass
 */
public class RectanglePropertySource<T extends Rectangle> extends AbstractLineStyledShapePropertySource<T> {

    /**
     * Creates a property source for an {@link Rectangle} element.
     * @param element Rectangle element.
     */
    public RectanglePropertySource(T element){
        super(element);
    }


    @Override
    protected Object getCustomPropertyValue(String propName){
        if ("Fill Color".equals(propName))
            return element.getFillMaterial() != null ? element.getFillMaterial(): element.getFillColor();
        return super.getCustomPropertyValue(propName);
    }

    @Override
    protected boolean setCustomPropertyValue(String propName, Object value) {
        boolean propSet = false;
        if ("Fill Color".equals(propName)) {
            // A material replaces only the material field. The previously stored fill color is
            // left as it was.
            if (value instanceof MaterialEnum) {
                element.setFillMaterial((MaterialEnum)value);
            } else {
                // Non-material values must be Integer colors, or the cast throws
                // ClassCastException.
                element.setFillColor((Integer)value);
                element.setFillMaterial(null);
            }
            propSet = true;
        }
        // The parent source is asked only when the name was not Fill Color.
        propSet = propSet || super.setCustomPropertyValue(propName, value);
        return propSet;
    }
}
