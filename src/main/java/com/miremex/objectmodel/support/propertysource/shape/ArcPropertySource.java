/*
 * Adds a Fill Color property for arcs on top of the inherited Line Color handling, and uses the
 * same scheme. When a fill material is set, it is returned instead of the fill color. Writing an
 * integer color clears the material.
 */
package com.miremex.objectmodel.support.propertysource.shape;

import com.miremex.objectmodel.elements.graphical.shapes.Arc;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;

/**
 * Represents property source for Arc model element.
 */
public class ArcPropertySource extends AbstractLineStyledShapePropertySource<Arc> {

    /**
     * Creates a property source for an {@link Arc} element.
     * @param shape Shape element.
     */
    public ArcPropertySource(Arc shape){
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
        if ("Fill Color".equals(propName)) {
            // Setting a material leaves the old fill color stored but unseen until the material is
            // cleared.
            if (value instanceof MaterialEnum) {
                element.setFillMaterial((MaterialEnum)value);
            } else {
                element.setFillColor((Integer)value);
                element.setFillMaterial(null);
            }
            propSet = true;
        }
        // Only names this class did not handle, such as Line Color, reach the parent source.
        propSet = propSet || super.setCustomPropertyValue(propName, value);
        return propSet;
    }

}
