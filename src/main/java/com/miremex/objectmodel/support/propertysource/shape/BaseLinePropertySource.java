/*
 * Exposes the begin and end arrow sizes of a line as string properties and converts them to and
 * from int on each access. Line color and all other names are passed up to the line-styled shape
 * source.
 */
package com.miremex.objectmodel.support.propertysource.shape;

import com.miremex.objectmodel.elements.graphical.shapes.lines.BaseLine;

public class BaseLinePropertySource <T extends BaseLine> extends AbstractLineStyledShapePropertySource<T>{

    /**
     * Creates new property source for given line element.
     *
     * @param element base line element.
     */
    public BaseLinePropertySource(T element) {
        super(element);
    }

    @Override
    protected Object getCustomPropertyValue(String propName) {
        if ("End Point Size".equals(propName))
            return String.valueOf(element.getEndArrowSize());
        else if ("Begin Point Size".equals(propName))
            return String.valueOf(element.getBeginArrowSize());
        return super.getCustomPropertyValue(propName);
    }

    @Override
    protected boolean setCustomPropertyValue(String propName, Object value) {
        // Starts as handled and is cleared only in the final else. This is the reverse of the
        // other shape sources, but it gives the same result.
        boolean propSet = true;
        if ("End Point Size".equals(propName)) {
            // The value must be a String holding a decimal integer: for example, "5" sets size 5.
            // Other text makes Integer.parseInt throw NumberFormatException.
            element.setEndArrowSize(Integer.parseInt((String)value));
        } else if ("Begin Point Size".equals(propName)) {
            element.setBeginArrowSize(Integer.parseInt((String)value));
        } else
            propSet = false;
        propSet = propSet || super.setCustomPropertyValue(propName, value);
        return propSet;
    }

}
