/*
 * Handles a slider's Link property by name; unlike the other control sources it extends the base
 * directly, so it has no font properties.
 */
package com.miremex.objectmodel.support.propertysource.controls;

import com.miremex.objectmodel.elements.graphical.controls.Slider;
import com.miremex.objectmodel.elements.references.VariableReference;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;

public class SliderPropertySource extends AbstractModelElementPropertySource<Slider> {

	public SliderPropertySource(Slider slider) {
		super(slider);
	}

	@Override
	protected Object getCustomPropertyValue(String property) {
		if ("Link".equals(property)) {
			VariableReference l = element.getLink();
			return (l != null) ? l.formatName() : "";
		} else {
			return super.getCustomPropertyValue(property);
		}
	}

	@Override
	protected boolean setCustomPropertyValue(String property, Object newValue) {
		boolean success = false;
		if ("Link".equals(property)) {
			// The value may arrive either as a name string, which is wrapped in a new reference,
			// or as a reference, which is used as is.
			VariableReference newName = (newValue != null && !(newValue instanceof VariableReference)) ?
					new VariableReference((String) newValue) : (VariableReference) newValue;
			// Only a null or empty-string value clears the link; a reference object never equals
			// the empty string, so it is always kept.
			element.setLink((newValue != null && !"".equals(newValue)) ? newName : null);
			success = true;
		}
		if (!success) {
			success = super.setCustomPropertyValue(property, newValue);
		}
		return success;
	}
}
