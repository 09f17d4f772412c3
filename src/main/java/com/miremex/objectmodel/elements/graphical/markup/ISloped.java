/*
 * Sloped flag and Slope value for elements that can slope.
 */
package com.miremex.objectmodel.elements.graphical.markup;

public interface ISloped
{
	public boolean isSloped();

	public void setSloped(boolean sloped);

	public Slope getSlope();

	public void setSlope(Slope slope);
}
