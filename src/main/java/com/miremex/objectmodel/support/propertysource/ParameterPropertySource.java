/*
 * Adds parameter-specific handling of the Dimensions, Array and Type properties on top of the
 * shared model element property source, passing any other name to the base class.
 */
package com.miremex.objectmodel.support.propertysource;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.support.propertysource.utils.DimensionsValue;

import java.util.ArrayList;

public class ParameterPropertySource extends AbstractModelElementPropertySource<Parameter> {

	public ParameterPropertySource(Parameter parameter) {
		super(parameter);
	}

	@Override
	protected Object getCustomPropertyValue(String property) {
		if ("Dimensions".equals(property)) {
			// The parameter's parent is taken as an agent class and that agent's parent as the
			// model, which supplies the full list of dimensions the choice is made from.
			ActiveObjectClass agent = (ActiveObjectClass) element.getParent();
			if (ModelUtilities.isArray(element)) {
				return new DimensionsValue(element.getDimensions(), ((Model) agent.getParent()).getDimensions());
			}
			// A non-array parameter gets two empty lists, so the editor shows no selected
			// dimensions and no choices.
			return new DimensionsValue(new ArrayList<>(), new ArrayList<>());
		} else if ("Array".equals(property)) {
			return ModelUtilities.isArray(element);
		} else {
			return super.getCustomPropertyValue(property);
		}
	}

	@Override
	protected boolean setCustomPropertyValue(String property, Object newValue) {
		boolean found = true;
		if ("Dimensions".equals(property)) {
			element.setDimensions(((DimensionsValue) newValue).getCurrentList());
		} else if ("Type".equals(property)) {
			String value = (String) newValue;
			// A type beginning with void is still reported as handled, so the base class never
			// receives it.
			if (value != null && value.startsWith("void")) {
				// void types are not applied to the parameter
				String base = "void";
			} else {
				element.setType((String) newValue);
			}
		} else {
			found = false;
		}
		if (!found) {
			found = super.setCustomPropertyValue(property, newValue);
		}
		return found;
	}
}
