/*
 * Toggle for drawing stands, plus a numeric stands level to get and set.
 */
package com.miremex.objectmodel.elements.graphical.markup;

public interface IStandDrawable
{
	public boolean isDrawStands();
	public void setDrawStands(boolean drawStands);
	public double getStandsLevel();
	public void setStandsLevel(double standsLevel);
}
