/*
 * Maps the Line Color property of a line-styled shape onto two stored fields, a material and a
 * plain color, and leaves every other property to the base source. A set material takes precedence
 * on read. Writing a plain color clears the material, so later reads return that color.
 */
package com.miremex.objectmodel.support.propertysource.shape;

import com.miremex.objectmodel.elements.graphical.shapes.AbstractLineStyledShape;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;

/**
 * Represents property source for AbstractLineStyledShape model element.
 * @param <T> AbstractLineStyledShape subclass
 */
public class AbstractLineStyledShapePropertySource<T extends AbstractLineStyledShape> extends AbstractModelElementPropertySource<T> {

    /**
     * Creates a property source for an {@link AbstractLineStyledShape} element.
     * @param element Shape element.
     */
    public AbstractLineStyledShapePropertySource(T element){
        super(element);
    }


    @Override
    protected Object getCustomPropertyValue(String propName){
        if ("Line Color".equals(propName))
            return element.getLineMaterial() != null ? element.getLineMaterial(): element.getLineColor();
        return super.getCustomPropertyValue(propName);
    }

    @Override
    protected boolean setCustomPropertyValue(String propName, Object value) {
        boolean propSet = false;
        if ("Line Color".equals(propName)) {
            // A material value sets only the material. The stored color is kept but stays hidden
            // on read while the material is non-null.
            if (value instanceof MaterialEnum) {
                element.setLineMaterial((MaterialEnum)value);
            } else {
                // Any non-material value must be an Integer color, or the cast throws
                // ClassCastException.
                element.setLineColor((Integer)value);
                element.setLineMaterial(null);
            }
            propSet = true;
        }
        // The short-circuit means the base class is consulted only when this class did not handle
        // the name.
        propSet = propSet || super.setCustomPropertyValue(propName, value);
        return propSet;
    }
}
