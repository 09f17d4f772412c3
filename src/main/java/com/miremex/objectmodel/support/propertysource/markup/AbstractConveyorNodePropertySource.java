/*
 * Maps a conveyor node's fill and line colour properties to the node. Each is stored as either a
 * MaterialEnum or an Integer colour, and a set material takes priority when the value is read
 * back. Any other id is passed to the superclass.
 */
package com.miremex.objectmodel.support.propertysource.markup;

import com.miremex.objectmodel.elements.graphical.markup.material.AbstractConveyorNode;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;

public class AbstractConveyorNodePropertySource<T extends AbstractConveyorNode> extends AbstractModelElementPropertySource<T> {

	public AbstractConveyorNodePropertySource(T node) {
		super(node);
	}

	@Override
	protected Object getCustomPropertyValue(String id) {
		if ("Fill Color".equals(id)) {
			// For example, a node with a material and a colour both stored reports the material,
			// and reports the colour only after the material is set to null.
			return element.getFillMaterial() != null ? element.getFillMaterial() : element.getFillColor();
		}
		else if ("Line Color".equals(id)) {
			return element.getLineMaterial() != null ? element.getLineMaterial() : element.getLineColor();
		}
		return super.getCustomPropertyValue(id);
	}

	@Override
	protected boolean setCustomPropertyValue(String id, Object value) {
		// This is set to false only when neither colour id matches, and only then is the
		// superclass setter called.
		boolean handled = true;
		if ("Fill Color".equals(id)) {
			if (value instanceof MaterialEnum) {
				element.setFillMaterial((MaterialEnum) value);
			} else {
				element.setFillColor((Integer) value);
				// The material is cleared so that the colour just written becomes the reported
				// value. Values of other types throw ClassCastException.
				element.setFillMaterial(null);
			}
		}
		else if ("Line Color".equals(id)) {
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
