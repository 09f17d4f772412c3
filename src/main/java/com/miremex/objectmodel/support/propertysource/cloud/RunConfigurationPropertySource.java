/*
 * Lets a run configuration's agent class be read and chosen by name, resolving the name against
 * the agent classes of the model that owns the configuration.
 */
package com.miremex.objectmodel.support.propertysource.cloud;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.cloud.RunConfiguration;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;

public class RunConfigurationPropertySource extends AbstractModelElementPropertySource<RunConfiguration> {

	public RunConfigurationPropertySource(RunConfiguration element) {
		super(element);
	}

	@Override protected Object getCustomPropertyValue(String property) {
		if ("Active Object Class".equals(property)) {
			if (element.getActiveObjectClass() == null) {
				return "";
			} else {
				return element.getActiveObjectClass().getName();
			}
		} else {
			return super.getCustomPropertyValue(property);
		}
	}

	@Override protected boolean setCustomPropertyValue(String property, Object newValue) {
		boolean result = true;

		if ("Active Object Class".equals(property)) {
			if (newValue != null) {
				// Every agent class whose name equals the value is assigned in turn, so with
				// duplicate names the last one wins, and with no match the previous assignment
				// stays while the call still reports success.
				for (ActiveObjectClass ao : ((Model) element.getParent()).getActiveObjectClasses()) {
					if (ao.getName().equals(newValue)) {
						element.setActiveObjectClass(ao);
					}
				}
			} else {
				element.setActiveObjectClass(null);
			}

		} else {
			result = false;
		}

		if (!result) {
			result = super.setCustomPropertyValue(property, newValue);
		}

		return result;
	}
}
