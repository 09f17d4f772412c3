/*
 * Contract for elements that own shadows: read them, add one, or remove one with a boolean result.
 */
package com.miremex.objectmodel.elements.graphical.variables;

import java.util.Collection;

public interface IShadowable {

	public Collection<Shadow> getShadows();

	public void addShadow(Shadow shadow);

	public boolean removeShadow(Shadow shadow);
	
	
	
	
}
