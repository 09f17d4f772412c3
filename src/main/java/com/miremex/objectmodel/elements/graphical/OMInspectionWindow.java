/*
 * Describes an inspection window attached to a model element. It covers whether it opens at
 * startup, its code, optional fill and text colours, and whether an arrow is shown. The connected
 * element is typed as IElementWithInspectionWindow, so only that type can be linked.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.objectmodel.elements.graphical.analysis.charts.IEngineClassPresenter;
import com.miremex.objectmodel.elements.graphical.markup.ILevelElement;

// TODO: separate presentation & properties
public interface OMInspectionWindow extends IEngineClassPresenter, IResizable, ILevelElement {
	boolean isShowOnStartup();
	void setShowOnStartup(boolean showOnStartup);

	String getInspectionWindowCode();
	void setInspectionWindowCode(String inspectionWindowCode);

	/**
	 * Typed to the marker interface, so only elements declaring IElementWithInspectionWindow can
	 * be attached.
	 */
	IElementWithInspectionWindow getConnectedElement();
	void setConnectedElement(IElementWithInspectionWindow connectedElement);

	/**
	 * Both colours are boxed Integers, so null is storable alongside real colour values.
	 */
	void setInspectionWindowFillColor(Integer inspectionWindowFillColor);
	Integer getInspectionWindowFillColor();

	void setInspectionWindowTextColor(Integer inspectionWindowTextColor);
	Integer getInspectionWindowTextColor();

	boolean isShowArrow();
	void setShowArrow(boolean showArrow);
}
