/*
 * Reads and writes experiment properties by first asking the element's presentation properties
 * whether they accept the name. If they do, the UI value is read or stored. Any other name is
 * passed to the root-class handling in the superclass. Subclasses call these methods as their own
 * fallback, so presentation names are checked only after subclass prefixes fail to match.
 */
package com.miremex.objectmodel.support.propertysource.experiment;

import com.miremex.objectmodel.elements.experiment.Experiment;
import com.miremex.objectmodel.elements.experiment.ExperimentPresentationProperties;

/**
 * Property source for {@link Experiment}.
 */
public class AbstractExperimentPropertySource<T extends Experiment> extends AbstractExperimentWithRootPropertySource<T> {

    /**
     * Constructs an instance of property source for element.
     * @param element the element
     */
    public AbstractExperimentPropertySource(T element) {
        super(element);
    }

    @Override
     protected Object getCustomPropertyValue(String propertyName) {
        ExperimentPresentationProperties presentationProperties = element.getPresentationProperties();
        if (presentationProperties.acceptUIProperty(propertyName)) {
            return  presentationProperties.getUIPropertyValue(propertyName);
        }
        return super.getCustomPropertyValue(propertyName);
    }

    @Override
    protected boolean setCustomPropertyValue(String propertyName, Object value) {
        ExperimentPresentationProperties presentationProperties = element.getPresentationProperties();
        if (presentationProperties.acceptUIProperty(propertyName)) {
            // The value is cast to Boolean, so a non-Boolean value for an accepted UI name throws
            // ClassCastException. Returning true reports the name as handled.
            presentationProperties.setUIPropertyValue(propertyName, (Boolean)value);
            return true;
        } else {
            return super.setCustomPropertyValue(propertyName, value);
        }
    }
}
