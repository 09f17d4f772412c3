/*
 * Presents a list box's linked variable under the Link property as its formatted name, delegating
 * all other properties to the text control source.
 */
package com.miremex.objectmodel.support.propertysource.controls;

import com.miremex.objectmodel.elements.graphical.controls.ListBox;
import com.miremex.objectmodel.elements.references.VariableReference;

public class ListBoxPropertySource extends ControlWithTextPropertySource<ListBox> {

	public ListBoxPropertySource(ListBox element) {
		super(element);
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
			String newName = (String) newValue;
			// Each non-empty edit replaces the link with a fresh reference built from the typed
			// name, while null or empty removes it.
			element.setLink(newName != null && !"".equals(newName) ? new VariableReference(newName) : null);
			success = true;
		}
		if (!success) {
			success = super.setCustomPropertyValue(property, newValue);
		}
		return success;
	}
}
