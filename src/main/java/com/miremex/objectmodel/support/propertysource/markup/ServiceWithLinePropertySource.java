/*
 * Adds read-only queue and reverse-queue counts to a service with a line. Other ids go first to
 * ServicesPropertySource, which answers the service count, and then to its own superclass.
 */
package com.miremex.objectmodel.support.propertysource.markup;

import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLine;

public class ServiceWithLinePropertySource extends ServicesPropertySource<ServiceWithLine> {

	public ServiceWithLinePropertySource(ServiceWithLine serviceWithLine) {
		super(serviceWithLine);
	}

	@Override
	public Object getPropertyValue(String id) {
		if ("Number of Queues".equals(id)) {
			return element.getNumberOfQueues();
		}
		else if ("Number of Reverse Queues".equals(id)) {
			return element.getNumberOfReversedQueues();
		}
		// Anything else, including the service count, is resolved by ServicesPropertySource.
		return super.getPropertyValue(id);
	}
}
