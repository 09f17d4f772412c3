/*
 * Adds a "Dimensions" property to a dynamic variable. Reading it wraps the variable's own
 * dimension list together with the dimensions defined on the model. Setting it stores back only
 * the current list from that wrapper, and other names go to the base class.
 */
package com.miremex.objectmodel.support.propertysource;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.graphical.variables.DynamicVariable;
import com.miremex.objectmodel.support.propertysource.utils.DimensionsValue;

import java.util.ArrayList;

public class DynamicVariablePropertySource<T extends DynamicVariable> extends AbstractModelElementPropertySource<T> {
    public DynamicVariablePropertySource(T element) {
        super(element);
    }

    @Override
    @SuppressWarnings("unchecked")
protected Object getCustomPropertyValue(String propertyName) {
        if ("Dimensions".equals(propertyName)) {
            // This cast runs on every Dimensions read, array or not, so the variable's parent must
            // be an ActiveObjectClass, and for arrays that class's parent must be the Model.
            ActiveObjectClass parentAoc = (ActiveObjectClass) element.getParent();
            if (element.isArray()) {
                return new DimensionsValue(element.getDimensions(),
                        ((Model)parentAoc.getParent()).getDimensions());
            }
            // A non-array variable yields two empty lists rather than null, so callers always
            // receive a DimensionsValue.
            return new DimensionsValue(new ArrayList<>(), new ArrayList<>());
        }
        return super.getCustomPropertyValue(propertyName);
    }

    @Override
    protected boolean setCustomPropertyValue(String propertyName, Object value) {
        boolean resolved = false;
        if ("Dimensions".equals(propertyName)) {
            // Only the current list is written back; the model-level list carried by the wrapper
            // is not stored.
            element.setDimensions(((DimensionsValue)value).getCurrentList());
            resolved = true;
        }
        if (!resolved) {
            resolved = super.setCustomPropertyValue(propertyName, value);
        }
        return resolved;
    }
}
