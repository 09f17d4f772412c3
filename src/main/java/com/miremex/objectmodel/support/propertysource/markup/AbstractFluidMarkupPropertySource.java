/*
 * Handles only the line colour of fluid markup, which is stored as either a material or an Integer
 * colour. A set material takes priority when the value is read. Every other id goes to the
 * superclass.
 */
package com.miremex.objectmodel.support.propertysource.markup;

import com.miremex.objectmodel.elements.graphical.markup.fluid.AbstractFluidMarkup;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;

public class AbstractFluidMarkupPropertySource<T extends AbstractFluidMarkup> extends AbstractModelElementPropertySource<T> {

	public AbstractFluidMarkupPropertySource(T markup) {
		super(markup);
	}

	@Override
	protected Object getCustomPropertyValue(String id) {
		if ("Line Color".equals(id)) {
			// The material takes priority, so the colour is returned only while no material is
			// set.
			return element.getLineMaterial() != null ? element.getLineMaterial() : element.getLineColor();
		}
		return super.getCustomPropertyValue(id);
	}

	@Override
	protected boolean setCustomPropertyValue(String id, Object value) {
		if ("Line Color".equals(id)) {
			// A material is stored alone and the old colour is kept. An Integer replaces the
			// colour and clears the material, so the colour becomes the value that is read back.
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
