/*
 * Maps the line colour of GIS markup to the markup as either a MaterialEnum or an Integer colour,
 * and returns the material first when one is set. Subclasses build on these hooks, and unmatched
 * ids go to the superclass.
 */
package com.miremex.objectmodel.support.propertysource.markup;

import com.miremex.objectmodel.elements.graphical.markup.gis.AbstractGISMarkup;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;

public class GISAbstractMarkupPropertySource<T extends AbstractGISMarkup> extends AbstractModelElementPropertySource<T> {


	public GISAbstractMarkupPropertySource(T markup) {
		super(markup);
	}

	@Override
	protected Object getCustomPropertyValue(String id) {
		if ("Line Color".equals(id)) {
			// The colour is returned only when no material is set.
			return element.getLineMaterial() != null ? element.getLineMaterial() : element.getLineColor();
		}
		return super.getCustomPropertyValue(id);
	}

	@Override
	protected boolean setCustomPropertyValue(String id, Object value) {
		if ("Line Color".equals(id)) {
			// A material is stored without changing the colour. An Integer replaces the colour and
			// clears the material, so later reads return the colour. Other types throw
			// ClassCastException.
			if (value instanceof MaterialEnum) {
				element.setLineMaterial((MaterialEnum) value);
			} else {
				element.setLineColor((Integer) value);
				element.setLineMaterial(null);
			}
			return true;
		}
		return super.setCustomPropertyValue(id, value);
	}

}
