/*
 * Maps a lift's fill and line colour properties to the lift. Each is stored as either a
 * MaterialEnum or an Integer colour, and a set material takes priority when the value is read. Any
 * other id is passed to the superclass.
 */
package com.miremex.objectmodel.support.propertysource.markup;

import com.miremex.objectmodel.elements.graphical.markup.material.Lift;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;

public class LiftMarkupPropertySource extends AbstractModelElementPropertySource<Lift> {

	public LiftMarkupPropertySource(Lift lift) {
		super(lift);
	}

	@Override
	protected Object getCustomPropertyValue(String id) {
		if ("Fill Color".equals(id)) {
			// A set material hides the stored colour, so the colour is returned only while the
			// material is null.
			return element.getFillMaterial() != null ? element.getFillMaterial() : element.getFillColor();
		}
		else if ("Line Color".equals(id)) {
			return element.getLineMaterial() != null ? element.getLineMaterial() : element.getLineColor();
		}
		return super.getCustomPropertyValue(id);
	}

	@Override
	protected boolean setCustomPropertyValue(String id, Object value) {
		// This is cleared only by the final else, so the superclass setter runs only for ids other
		// than the two colours.
		boolean handled = true;
		if ("Fill Color".equals(id)) {
			if (value instanceof MaterialEnum) {
				element.setFillMaterial((MaterialEnum) value);
			} else {
				element.setFillColor((Integer) value);
				// Clearing the material makes the colour just stored the visible value. A value
				// that is neither a material nor an Integer throws ClassCastException.
				element.setFillMaterial(null);
			}
		}
		else if ("Line Color".equals(id)) {
			if (value instanceof MaterialEnum) {
				element.setLineMaterial((MaterialEnum) value);
			} else {
				element.setLineColor((Integer) value);
				element.setLineMaterial(null);
			}
		} else {
			handled = false;
		}
		if (!handled) {
			handled = super.setCustomPropertyValue(id, value);
		}
		return handled;
	}
}
