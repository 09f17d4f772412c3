/*
 * Base for parameter values that keep a reference to the model element owning them.
 */
package com.miremex.objectmodel.elements.experiment;

import com.miremex.objectmodel.elements.AbstractModelElement;

public abstract class AbstractComplexParameterValue {

	protected AbstractModelElement owner;

	public AbstractComplexParameterValue(AbstractModelElement owner) {
		this.owner = owner;
	}
	
}
