/*
 * Exposes a stacker crane system's properties for editing. It handles the input and output
 * location properties itself, and moves the opposite side off any location the new value takes.
 * Child added and removed notifications are accepted, and other names go to the base property
 * source.
 */
package com.miremex.objectmodel.support.propertysource.markup;

import com.miremex.objectmodel.elements.graphical.markup.material.StackerCraneSystem;
import com.miremex.objectmodel.elements.graphical.markup.material.StackerCraneIOSystemLocationEnum;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;

public class StackerCraneSystemPropertySource extends AbstractModelElementPropertySource<StackerCraneSystem> {

	public StackerCraneSystemPropertySource(StackerCraneSystem o) {
		super(o);
	}

	/**
	 * If the new value equals the opposite side's location, that side steps through nextLocation
	 * until it differs from value, then the requested side is set. A null element or value changes
	 * nothing.
	 */
	private void applyIoLocation(StackerCraneIOSystemLocationEnum value, boolean isInput) {
		StackerCraneSystem sys = getElement();
		if (sys == null || value == null) {
			return;
		}
		if (isInput) {
			if (value == sys.getOutputSystemLocation()) {
				StackerCraneIOSystemLocationEnum newOutputLoc = value.nextLocation();
				while (newOutputLoc == value) {
					newOutputLoc = newOutputLoc.nextLocation();
				}
				sys.setOutputSystemLocation(newOutputLoc);
			}
			sys.setInputSystemLocation(value);
		} else {
			if (value == sys.getInputSystemLocation()) {
				StackerCraneIOSystemLocationEnum newInputLoc = value.nextLocation();
				while (newInputLoc == value) {
					newInputLoc = newInputLoc.nextLocation();
				}
				sys.setInputSystemLocation(newInputLoc);
			}
			sys.setOutputSystemLocation(value);
		}
	}

	@Override
	protected boolean setCustomPropertyValue(String name, Object value) {
		boolean ok = false;
		if ("STACKER_CRANE_INPUT_SYSTEM_LOCATION".equals(name) || "STACKER_CRANE_OUTPUT_SYSTEM_LOCATION".equals(name)) {
			// The boolean selects input for the input name and output otherwise.
			applyIoLocation((StackerCraneIOSystemLocationEnum) value, "STACKER_CRANE_INPUT_SYSTEM_LOCATION".equals(name));
			ok = true;
		}
		// These notifications are reported as handled without changing the element.
		if ("Child added".equals(name) || "Child removed".equals(name))
			ok = true;
		if (!ok)
			ok = super.setCustomPropertyValue(name, value);
		return ok;
	}
}
