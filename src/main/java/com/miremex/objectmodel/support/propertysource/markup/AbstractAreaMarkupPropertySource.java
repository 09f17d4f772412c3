/*
 * Lets a property editor read and write an area markup's fill and line colour, where each can be
 * either a MaterialEnum or an Integer colour. The get hook returns the material when one is set
 * and otherwise the colour. The set hook stores whichever kind of value arrives. Any other id is
 * passed to the superclass.
 */
package com.miremex.objectmodel.support.propertysource.markup;

import com.miremex.objectmodel.elements.graphical.markup.AbstractAreaMarkup;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;

public class AbstractAreaMarkupPropertySource<T extends AbstractAreaMarkup> extends AbstractModelElementPropertySource<T> {

	public AbstractAreaMarkupPropertySource(T markup) {
		super(markup);
	}

	@Override
	protected Object getCustomPropertyValue(String id) {
		if ("Fill Color".equals(id)) {
			// A set material takes priority over the stored colour, so the colour is returned only
			// while the material is null.
			return element.getFillMaterial() != null ? element.getFillMaterial() : element.getFillColor();
		} else if ("Line Color".equals(id)) {
			return element.getLineMaterial() != null ? element.getLineMaterial() : element.getLineColor();
		}
		return super.getCustomPropertyValue(id);
	}

	@Override
	protected boolean setCustomPropertyValue(String id, Object value) {
		// Only the final else sets this to false, so the superclass sees only ids this class does
		// not handle.
		boolean handled = true;
		if ("Fill Color".equals(id)) {
			if (value instanceof MaterialEnum) {
				element.setFillMaterial((MaterialEnum) value);
			} else {
				element.setFillColor((Integer) value);
				// The material is cleared after the colour is stored so that the next get returns
				// this Integer and not an earlier material. A value that is neither a MaterialEnum
				// nor an Integer throws ClassCastException at the cast.
				element.setFillMaterial(null);
			}
		} else if ("Line Color".equals(id)) {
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
