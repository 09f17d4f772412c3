/*
 * Maps a simple conveyor station's fill and line colour properties to the station. Each is stored
 * as a MaterialEnum or an Integer colour, and a set material takes priority when the value is
 * read. Any other id is passed to the superclass.
 */
package com.miremex.objectmodel.support.propertysource.markup;

import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorSimpleStation;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;

public class ConveyorSimpleStationPropertySource extends AbstractModelElementPropertySource<ConveyorSimpleStation> {

	public ConveyorSimpleStationPropertySource(ConveyorSimpleStation station) {
		super(station);
	}

	@Override
	protected Object getCustomPropertyValue(String id) {
		if ("Fill Color".equals(id)) {
			// This returns the material if present and otherwise the colour. For example, after an
			// Integer is set, the material is null and the Integer is returned.
			return element.getFillMaterial() != null ? element.getFillMaterial() : element.getFillColor();
		}
		else if ("Line Color".equals(id)) {
			return element.getLineMaterial() != null ? element.getLineMaterial() : element.getLineColor();
		}
		return super.getCustomPropertyValue(id);
	}

	@Override
	protected boolean setCustomPropertyValue(String id, Object value) {
		// This becomes false only when neither colour id matches, so the superclass setter runs
		// only for other ids.
		boolean handled = true;
		if ("Fill Color".equals(id)) {
			if (value instanceof MaterialEnum) {
				element.setFillMaterial((MaterialEnum) value);
			} else {
				element.setFillColor((Integer) value);
				// The material is cleared so that the new colour becomes the reported value.
				// Values of other types fail the Integer cast with ClassCastException.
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
