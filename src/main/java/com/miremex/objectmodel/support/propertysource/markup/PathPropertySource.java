/*
 * Maps a path's line colour property to the path as either a MaterialEnum or an Integer colour,
 * and returns the material first when one is set. Default property setup is turned off, and other
 * ids fall through to the superclass.
 */
package com.miremex.objectmodel.support.propertysource.markup;

import com.miremex.objectmodel.elements.graphical.markup.Path;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;

public class PathPropertySource extends AbstractModelElementPropertySource<Path> {

	public PathPropertySource(Path path) {
		super(path);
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
		if ("Line Color".equals(id)) {
			if (value instanceof MaterialEnum) {
				element.setLineMaterial((MaterialEnum) value);
			} else {
				element.setLineColor((Integer) value);
				// The material is cleared so that the colour just written is what the get hook
				// returns. Other value types throw ClassCastException.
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
