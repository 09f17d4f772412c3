/*
 * Maps a conveyor's line colour property to the conveyor as either a material or an Integer
 * colour, and returns the material first when one is set. Any other id goes to the superclass.
 */
package com.miremex.objectmodel.support.propertysource.markup;

import com.miremex.objectmodel.elements.graphical.markup.material.Conveyor;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;

public class ConveyorPropertySource extends AbstractModelElementPropertySource<Conveyor> {

	public ConveyorPropertySource(Conveyor conveyor) {
		super(conveyor);
	}

	@Override
	protected void setDefaultPropertyValues() {
		// empty implementation
	}

	@Override
	protected Object getCustomPropertyValue(String id) {
		if ("Line Color".equals(id)) {
			return element.getLineMaterial() != null ? element.getLineMaterial() : element.getLineColor();
		}
		return super.getCustomPropertyValue(id);
	}

	@Override
	protected boolean setCustomPropertyValue(String id, Object value) {
		boolean handled = false;
		// A MaterialEnum is stored as the material. Any other value is cast to Integer, stored as
		// the colour, and the material is cleared so that the colour is the value read back.
		if ("Line Color".equals(id)) {
			if (value instanceof MaterialEnum) {
				element.setLineMaterial((MaterialEnum) value);
			} else {
				element.setLineColor((Integer) value);
				element.setLineMaterial(null);
			}
			handled = true;
		}
		// The superclass is asked only when the id is not the line colour.
		if (!handled) {
			handled = super.setCustomPropertyValue(id, value);
		}
		return handled;
	}
}
