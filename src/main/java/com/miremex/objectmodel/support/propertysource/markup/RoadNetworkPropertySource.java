/*
 * Maps a road network's background colour property to the network as either a MaterialEnum or an
 * Integer colour, and returns the material first when one is set. Every other id goes to the
 * superclass.
 */
package com.miremex.objectmodel.support.propertysource.markup;

import com.miremex.objectmodel.elements.graphical.markup.road.RoadNetwork;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;

public class RoadNetworkPropertySource extends AbstractModelElementPropertySource<RoadNetwork> {

	public RoadNetworkPropertySource(RoadNetwork network) {
		super(network);
	}

	@Override
	protected Object getCustomPropertyValue(String id) {
		if ("Road Background Color".equals(id)) {
			// The background colour is returned only while no background material is set.
			return element.getRoadBackgroundMaterial() != null ? element.getRoadBackgroundMaterial() : element.getRoadBackgroundColor();
		}
		return super.getCustomPropertyValue(id);
	}

	@Override
	protected boolean setCustomPropertyValue(String id, Object value) {
		// This becomes true only for the background colour id, so every other id reaches the
		// superclass setter.
		boolean handled = false;
		if ("Road Background Color".equals(id)) {
			if (value instanceof MaterialEnum) {
				element.setRoadBackgroundMaterial((MaterialEnum) value);
			} else {
				element.setRoadBackgroundColor((Integer) value);
				// Clearing the background material after the colour is stored makes the next read
				// return this Integer. Values of other types throw ClassCastException.
				element.setRoadBackgroundMaterial(null);
			}
			handled = true;
		}
		if (!handled) {
			handled = super.setCustomPropertyValue(id, value);
		}
		return handled;
	}
}
