/*
 * Maps the "Generic Parameters Substitute" property onto a generic parameter substitute. Reads
 * return getActualValue, and writes call setValue only when the new value is not equal to the
 * actual one. Other names go to the base class.
 */
package com.miremex.objectmodel.support.propertysource;

import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.graphical.GenericParameterSubstitute;

public class GenericParameterSubstitutePropertySource extends AbstractModelElementPropertySource<GenericParameterSubstitute> {

    public GenericParameterSubstitutePropertySource(GenericParameterSubstitute element) {
        super(element);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean setCustomPropertyValue(String id, Object value) {
        boolean result = false;
        if("Generic Parameters Substitute".equals(id)) {
            // The cast comes before the equality test, so an argument that is not a CodeValue
            // throws ClassCastException even when it would compare equal.
            CodeValue codeValue = (CodeValue) value;
            if (!getElement().getActualValue().equals(value)) {
                getElement().setValue(codeValue);
            }
            // The name counts as handled whether or not setValue was called.
            result = true;
        }
        if(!result) {
            result = super.setCustomPropertyValue(id, value);
        }
        return result;
    }

    @Override
    protected Object getCustomPropertyValue(String id) {
        Object result = null;
        if("Generic Parameters Substitute".equals(id)) {
            // The base getter consults the registered accessors first, so this runs only when no
            // registered getter exists for this name.
            result = getElement().getActualValue();
        } else {
            result = super.getCustomPropertyValue(id);
        }
        return result;
    }
}
