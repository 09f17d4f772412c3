/*
 * Maps the elevator's two custom color properties onto either a material or an Integer color, so
 * each appears as one value: reading returns the material when one is set and the color otherwise,
 * and writing picks the field by the value's type. Any other id goes to the superclass in both
 * directions.
 */
package com.miremex.objectmodel.support.propertysource.markup;

import com.miremex.objectmodel.elements.graphical.markup.pedestrian.Elevator;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;

/**
 * Wall and platform of an elevator as material or Integer color.
 */
public class ElevatorPropertySource extends AbstractModelElementPropertySource<Elevator> {

	public ElevatorPropertySource(Elevator elevator) {
		super(elevator);
	}

	@Override
	protected Object getCustomPropertyValue(String id) {
		if ("Wall Color".equals(id)) {
			// A set material hides the plain color.
			return element.getWallMaterial() != null ? element.getWallMaterial() : element.getWallColor();
		}
		else if ("Platform Color".equals(id)) {
			return element.getPlatformMaterial() != null ? element.getPlatformMaterial() : element.getPlatformColor();
		}
		return super.getCustomPropertyValue(id);
	}

	@Override
	protected boolean setCustomPropertyValue(String id, Object value) {
		boolean handled = true;
		if ("Wall Color".equals(id)) {
			// Any value that is not a MaterialEnum is cast to Integer, so a value of another type
			// fails here with a ClassCastException.
			if (value instanceof MaterialEnum) {
				element.setWallMaterial((MaterialEnum) value);
			} else {
				element.setWallColor((Integer) value);
				// Without clearing, the old material would mask this color.
				element.setWallMaterial(null);
			}
		}
		else if ("Platform Color".equals(id)) {
			if (value instanceof MaterialEnum) {
				element.setPlatformMaterial((MaterialEnum) value);
			} else {
				element.setPlatformColor((Integer) value);
				element.setPlatformMaterial(null);
			}
		} else {
			handled = false;
		}
		// Ids not matched above reach the superclass, which decides whether they are handled.
		if (!handled) {
			handled = super.setCustomPropertyValue(id, value);
		}
		return handled;
	}
}
