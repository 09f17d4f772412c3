/*
 * Common contract for level-placed markup elements, joining inspection-window, XYZ, markup, level
 * and 3D roles with an obstacle flag and Z coordinate.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.objectmodel.elements.graphical.IElementWithInspectionWindow;
import com.miremex.objectmodel.elements.graphical.IXYZ;
import com.miremex.objectmodel.elements.graphical.shapes.IElement3D;

public interface OMAbstractMarkup extends IElementWithInspectionWindow, IXYZ, IMarkupElement, ILevelElement, 
		IElement3D{

	boolean isObstacle();
	
	void setObstacle(boolean isObstacle);
	
	double getZ();
	
	void setZ(double z);

}
