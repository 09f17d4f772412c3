package com.miremex.objectmodel.elements.util;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ParamValue;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;

/**
 * Provides default values for properties for which diagram provides default editor --
 * EOs positions and sizes, parameters values, etc.
 */
public class DefaultValueSupplier {
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static <T extends AbstractModelElement, V> Object getDefaultValue(T el, String propertyName) {
        // Only embedded objects use the property name; a ParamValue ignores it and returns its
        // parameter's default, and any other element gives null.
        if (el instanceof EmbeddedObject) {
            return ModelUtilities.getDefaultEODimension((EmbeddedObject) el, propertyName);
        } else if (el instanceof ParamValue) {
            return ((ParamValue) el).getParameter().getDefaultValue();
        }
        return null;
    }
}
