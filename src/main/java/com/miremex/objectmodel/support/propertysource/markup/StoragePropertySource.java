/*
 * Maps a storage's fill colour and aisle-below flag properties to the storage. The fill colour is
 * stored as either a MaterialEnum or an Integer colour, and a set material takes priority when it
 * is read. Any other id is passed to the superclass.
 */
package com.miremex.objectmodel.support.propertysource.markup;

import com.miremex.objectmodel.elements.graphical.markup.Storage;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;

public class StoragePropertySource extends AbstractModelElementPropertySource<Storage> {

	public StoragePropertySource(Storage storage) {
		super(storage);
	}

	@Override
	protected Object getCustomPropertyValue(String id) {
		if ("Fill Color".equals(id)) {
			return element.getFillMaterial() != null ? element.getFillMaterial() : element.getFillColor();
		}
		// This is a separate if rather than an else-if, but the two ids differ, so at most one
		// branch returns.
		if ("Aisle Below".equals(id)) {
			return element.isAisleBelow();
		}
		return super.getCustomPropertyValue(id);
	}

	@Override
	protected boolean setCustomPropertyValue(String id, Object value) {
		boolean handled = false;
		if ("Fill Color".equals(id)) {
			if (value instanceof MaterialEnum) {
				element.setFillMaterial((MaterialEnum) value);
			} else {
				element.setFillColor((Integer) value);
				// The material is cleared so that the colour just stored is the value that is read
				// back. Other value types throw ClassCastException.
				element.setFillMaterial(null);
			}
			handled = true;
		}
		if ("Aisle Below".equals(id)) {
			// The value must be a Boolean, or the cast throws ClassCastException.
			element.setAisleBelow((Boolean)value);
			handled = true;
		}
		// The superclass is called only when neither of the two checks above matched the id.
		if (!handled) {
			handled = super.setCustomPropertyValue(id, value);
		}
		return handled;
	}
}
