/*
 * Adds a read-only service count to the property values of services elements. It also serves as a
 * base class that subclasses extend with more counts.
 */
package com.miremex.objectmodel.support.propertysource.markup;

import com.miremex.objectmodel.elements.graphical.markup.pedestrian.Services;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;

public class ServicesPropertySource<T extends Services> extends AbstractModelElementPropertySource<T> {

	public ServicesPropertySource(T services) {
		super(services);
	}

	@Override
	public Object getPropertyValue(String id) {
		// The public getter is overridden, so this id is answered before the superclass lookup.
		if ("Number of Services".equals(id)) {
			return element.getNumberOfServices();
		}
		return super.getPropertyValue(id);
	}
}
