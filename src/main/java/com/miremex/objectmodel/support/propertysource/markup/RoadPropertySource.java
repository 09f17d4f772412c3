/*
 * Maps a road's delimiter colour property to the road as either a MaterialEnum or an Integer
 * colour, and returns the material first when one is set. Every other id goes to the superclass.
 */
package com.miremex.objectmodel.support.propertysource.markup;

import com.miremex.objectmodel.elements.graphical.markup.road.Road;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;

public class RoadPropertySource extends AbstractModelElementPropertySource<Road> {

	public RoadPropertySource(Road road) {
		super(road);
	}

	@Override
	protected Object getCustomPropertyValue(String id) {
		if ("Road Delimiter Color".equals(id)) {
			// The delimiter colour is returned only while the delimiter material is null.
			return element.getRoadDelimiterMaterial() != null ? element.getRoadDelimiterMaterial() : element.getRoadDelimiterColor();
		}
		return super.getCustomPropertyValue(id);
	}

	@Override
	protected boolean setCustomPropertyValue(String id, Object value) {
		if ("Road Delimiter Color".equals(id)) {
			// A material is stored and the old colour is left as it is. An Integer replaces the
			// colour and clears the material, so the colour becomes the visible value.
			if (value instanceof MaterialEnum) {
				element.setRoadDelimiterMaterial((MaterialEnum) value);
			} else {
				element.setRoadDelimiterColor((Integer) value);
				element.setRoadDelimiterMaterial(null);
			}
			return true;
		}
		return super.setCustomPropertyValue(id, value);
	}
}
