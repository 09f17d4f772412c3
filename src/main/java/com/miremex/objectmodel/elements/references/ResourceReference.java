/*
 * Reference to a Resource by package and class name, which can register itself with the resource
 * it points at.
 */
package com.miremex.objectmodel.elements.references;

import com.miremex.objectmodel.elements.resources.Resource;

public class ResourceReference extends ClassReference<Resource> {

	public ResourceReference(String packageName, String className) {
		super(packageName, className);
	}

	public ResourceReference(Resource resource) {
		super(resource);
	}

	@Override
	public ResourceReference copyWithoutElement() {
		return new ResourceReference(this.getPackageName(), this.getElementName());
	}

	@Override
	public ResourceReference copyWithElement(Resource element) {
		return new ResourceReference(element);
	}

	public String getFileName() {
		// Falls back to the stored element name when no Resource is bound.
		return element == null ? elementName : element.getFileName();
	}

	/**
	 * attach and detach check membership first, so repeated calls never add a duplicate and never
	 * remove an absent entry; both do nothing when unbound.
	 */
	public void attach() {
		if(element != null && !element.containsReference(this)) {
			element.addReference(this);
		}
	}

	public void detach() {
		if(element != null && element.containsReference(this)) {
			element.removeReference(this);
		}
	}
}
