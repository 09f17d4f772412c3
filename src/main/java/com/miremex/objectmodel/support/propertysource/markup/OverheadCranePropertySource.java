/*
 * Adds a read-only bridge count to an overhead crane's property values and turns off default
 * property setup. Any other id is read through the superclass.
 */
package com.miremex.objectmodel.support.propertysource.markup;

import com.miremex.objectmodel.elements.graphical.markup.material.OverheadCrane;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;

public class OverheadCranePropertySource extends AbstractModelElementPropertySource<OverheadCrane> {

	public OverheadCranePropertySource(OverheadCrane crane) {
		super(crane);
	}

	@Override
	public Object getPropertyValue(String id) {
		// The public getter is overridden, so this id is answered before the superclass lookup.
		if ("OVERHEAD_CRANE_NUMBER_OF_BRIDGES".equals(id)) {
			return element.getNumberOfBridges();
		}
		return super.getPropertyValue(id);
	}

	@Override
	protected void setDefaultPropertyValues() {
		// Empty implementation.
	}
}
