/*
 * Adds a Fill Color property and writable Width and Height properties for ovals, on top of the
 * line-styled shape source. Width and Height arrive as strings and are applied through setSize
 * with a PrecisionDimension that keeps the other dimension unchanged. Only writing of Width and
 * Height is handled here, so reading them falls through to the base classes.
 */
package com.miremex.objectmodel.support.propertysource.shape;

import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.miremex.objectmodel.elements.graphical.shapes.Oval;

import org.eclipse.draw2d.geometry.PrecisionDimension;

/**
 * Represents property source for Oval model element.
 */
public class OvalPropertySource extends AbstractLineStyledShapePropertySource<Oval> {

    /**
     * Creates a property source for an {@link Oval} element.
     * @param shape Shape element.
     */
    public OvalPropertySource(Oval shape){
        super(shape);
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
        if ("Width".equals(propName)) {
            // Example: writing "12.5" to Width on a 10 by 20 oval gives 12.5 by 20. The current
            // height is read first so that only the width changes. Text that is not a number makes
            // parseDouble throw NumberFormatException.
            double width = Double.parseDouble((String) value);
            double height = element.getHeight();
            element.setSize(new PrecisionDimension(width, height));
            propSet = true;
        }
        else if ("Height".equals(propName)) {
            double width = element.getWidth();
            // The height is taken from the string value while the width comes from the element, so
            // a Height write never changes the width.
            double height = Double.parseDouble((String) value);
            element.setSize(new PrecisionDimension(width, height));
            propSet = true;
        }
        else if ("Fill Color".equals(propName)) {
            // A material sets only the fill material, while an Integer sets the color and clears
            // the material. That way a plain color written later is not hidden by an older
            // material.
            if (value instanceof MaterialEnum) {
                element.setFillMaterial((MaterialEnum)value);
            } else {
                element.setFillColor((Integer)value);
                element.setFillMaterial(null);
            }
            propSet = true;
        }
        // Width, Height and Fill Color never reach the base classes, because propSet is already
        // true for them.
        propSet = propSet || super.setCustomPropertyValue(propName, value);
        return propSet;
    }
}
