/*
 * A value is valid only when it is a non-null resource reference whose target resource is present
 * and exists.
 */
package com.miremex.objectmodel.support.indication.checking;

import com.miremex.objectmodel.elements.references.ResourceReference;
import com.miremex.objectmodel.elements.resources.Resource;

/**
 * Used to check if a resource reference is valid.
 */
public class ValidResourceReferenceChecker implements ValueChecker {

	@Override
	public boolean isValid(Object value) {
		if (value == null) {
			return false;
		}
		// A non-null value that is not a ResourceReference fails this cast with
		// ClassCastException.
		ResourceReference ref = (ResourceReference)value;
		Resource resource = ref.getElement();
		return resource != null ? resource.isExists() : false; 
	}

}
