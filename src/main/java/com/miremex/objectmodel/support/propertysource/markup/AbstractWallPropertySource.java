/*
 * Maps a wall's line colour property to the wall as either a MaterialEnum or an Integer colour,
 * and reports the material first when one is set. Any other id falls through to the superclass.
 */
package com.miremex.objectmodel.support.propertysource.markup;

import com.miremex.objectmodel.elements.graphical.markup.AbstractWall;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;

public class AbstractWallPropertySource<T extends AbstractWall> extends AbstractModelElementPropertySource<T> {

	public AbstractWallPropertySource(T wall) {
		super(wall);
	}

	@Override
	protected void setDefaultPropertyValues() {
		// Adds nothing to the superclass defaults.
		super.setDefaultPropertyValues();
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
		// This starts false and becomes true only for the line colour id, so every other id
		// reaches the superclass setter.
		boolean handled = false;
		if ("Line Color".equals(id)) {
			if (value instanceof MaterialEnum) {
				element.setLineMaterial((MaterialEnum) value);
			} else {
				element.setLineColor((Integer) value);
				// Clearing the material after the colour is written makes the get hook return this
				// colour. A non-Integer, non-material value throws ClassCastException.
				element.setLineMaterial(null);
			}
			handled = true;
		}
		if (!handled) {
			handled = super.setCustomPropertyValue(id, value);
		}
		return handled;
	}
}
