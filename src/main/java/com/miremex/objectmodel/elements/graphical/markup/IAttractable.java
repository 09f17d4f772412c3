/*
 * Contract for elements that hold attractors, with add, remove-with-result and read access.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import java.util.Collection;

public interface IAttractable
{
	public void addAttractor(Attractor attractor);
	public boolean removeAttractor(Attractor attractor);
	public Collection<Attractor> getAttractors();
}
