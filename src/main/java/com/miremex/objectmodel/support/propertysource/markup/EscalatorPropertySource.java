/*
 * Adds a read-only escalator count to the property values of an escalator group and turns off
 * default property setup. Any other id is read through the superclass.
 */
package com.miremex.objectmodel.support.propertysource.markup;

import com.miremex.objectmodel.elements.graphical.markup.pedestrian.EscalatorGroup;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;

public class EscalatorPropertySource extends AbstractModelElementPropertySource<EscalatorGroup> {

	public EscalatorPropertySource(EscalatorGroup group) {
		super(group);
	}

	@Override
	public Object getPropertyValue(String id) {
		if ("Number of Escalators".equals(id)) {
			return element.getNumberOfEscalators();
		}
		return super.getPropertyValue(id);
	}

	@Override
	protected void setDefaultPropertyValues() {
		// Empty implementation.
	}
}
