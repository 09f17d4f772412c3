/*
 * Adds the fill colour of a GIS region on top of the line colour handled by
 * GISAbstractMarkupPropertySource. The fill colour is stored as either a material or an Integer
 * colour, and a set material takes priority when it is read.
 */
package com.miremex.objectmodel.support.propertysource.markup;

import com.miremex.objectmodel.elements.graphical.markup.gis.GISRegion;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;

public class GISRegionPropertySource extends GISAbstractMarkupPropertySource<GISRegion>{

	public GISRegionPropertySource(GISRegion region) {
		super(region);
	}

	@Override
	protected Object getCustomPropertyValue(String id) {
		if ("Fill Color".equals(id)) {
			return element.getFillMaterial() != null ? element.getFillMaterial() : element.getFillColor();
		}
		// Any id other than the fill colour, including the line colour, is handled by the parent
		// hook.
		return super.getCustomPropertyValue(id);
	}

	@Override
	protected boolean setCustomPropertyValue(String id, Object value) {
		if ("Fill Color".equals(id)) {
			if (value instanceof MaterialEnum) {
				element.setFillMaterial((MaterialEnum) value);
			} else {
				element.setFillColor((Integer) value);
				// The material is cleared after the colour is stored so that the region reports
				// this colour. Non-Integer values throw ClassCastException.
				element.setFillMaterial(null);
			}
			return true;
		}
		return super.setCustomPropertyValue(id, value);
	}
}
