/*
 * Maps the "Active Object Class" property to the experiment's root class. Reads return the class
 * name, and writes look up a class by name among the parent model's classes. Every other name goes
 * to the generic model-element property source.
 */
package com.miremex.objectmodel.support.propertysource.experiment;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.experiment.IExperimentWithRoot;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;

/**
 * Property source for {@link AbstractModelElement} that is {@link IExperimentWithRoot experiment with root}.
 */
public class AbstractExperimentWithRootPropertySource <T extends AbstractModelElement & IExperimentWithRoot> extends
		AbstractModelElementPropertySource<T> {

	/**
	 * Constructs an instance of property source for element.
     *
	 * @param element the element
     */
    public AbstractExperimentWithRootPropertySource(T element) {
        super(element);
    }

    @Override
    protected Object getCustomPropertyValue(String propertyName) {
        if ("Active Object Class".equals(propertyName)) {
            ActiveObjectClass aoc = element.getActiveObjectClass();
            // With no root class assigned, the property reads as an empty string rather than null.
            if (aoc == null) return "";
            return element.getActiveObjectClass().getName();
        }
        return super.getCustomPropertyValue(propertyName);
    }

    @Override
    protected boolean setCustomPropertyValue(String propertyName, Object value) {
        if ("Active Object Class".equals(propertyName)) {
            if (value != null) {
                // The parent is cast to Model, so the experiment's parent must be a Model. Every
                // class whose name equals the value is assigned in turn, so with duplicate names
                // the last match wins. If nothing matches, the current class stays as it is and
                // true is still returned.
                Model model = (Model) element.getParent();
                for (ActiveObjectClass aoc : model.getActiveObjectClasses()) {
                    if (aoc.getName().equals(value)) {
                        element.setActiveObjectClass(aoc);
                    }
                }
            } else {
                element.setActiveObjectClass(null);
            }
            return true;
        }
        return super.setCustomPropertyValue(propertyName, value);
    }
}
