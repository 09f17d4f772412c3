/*
 * Exposes properties of an ActiveObjectClass that its registered accessors do not answer. The
 * environment-defines-location flag is read from and written to the agent properties. Indexed
 * "Parameter Value N" entries go to the static helpers in EmbeddedObjectPropertySource, which take
 * their defaults from this same class. Any other name falls through to the base class.
 */
package com.miremex.objectmodel.support.propertysource;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.agents.SpaceTypeEnum;
import com.miremex.objectmodel.elements.util.ModelUtilities;

public class ActiveObjectClassPropertySource extends AbstractModelElementPropertySource<ActiveObjectClass> {

    public ActiveObjectClassPropertySource(ActiveObjectClass aoc) {
        super(aoc);
    }

    @Override
    @SuppressWarnings("unchecked")
protected Object getCustomPropertyValue(String propertyName) {
        ActiveObjectClass.AgentProperties agentProperties = element.getAgentProperties();
        if ("Environment Defines Init Location".equals(propertyName)) {
            // Under GIS space this reads as false whatever is stored, while the setter below
            // writes the flag regardless of space type.
            return agentProperties.getSpaceType() == SpaceTypeEnum.GIS ? false : agentProperties.isEnvironmentDefinesInitialLocation();
        } else if (propertyName.startsWith("Parameter Value ")) {
            // "Parameter Value 2" selects index 2 of the element's parameter values, with defaults
            // resolved against this class.
            return EmbeddedObjectPropertySource.getActualParameterValue(propertyName, element, p -> ModelUtilities.getDefaultParameterValue((ActiveObjectClass) element, p));
        } else {
            return super.getCustomPropertyValue(propertyName);
        }
    }

    @Override
    protected boolean setCustomPropertyValue(String propertyName, Object value) {
        // Starts true so each matched branch needs no assignment; only the final else clears it.
        boolean resolved = true;
        ActiveObjectClass.AgentProperties agentProperties = element.getAgentProperties();
        if ("Environment Defines Init Location".equals(propertyName)) {
            // The value is cast to Boolean, so a value of another type throws ClassCastException.
            agentProperties.setEnvironmentDefinesInitialLocation((Boolean) value);
        } else if (propertyName.startsWith("Parameter Value ")) {
            EmbeddedObjectPropertySource.setActualParameterValue(propertyName, element, (ICodeValue) value, p -> ModelUtilities.getDefaultParameterValue((ActiveObjectClass) element, p));
        } else {
            resolved = false;
        }
        if (!resolved) {
            resolved = super.setCustomPropertyValue(propertyName, value);
        }
        return resolved;
    }
}
