/*
 * Level-line gate exposing DX and DY offsets and its paired gate, which it holds as a String code
 * rather than an object reference.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.IDifference;

public interface OMLevelGate extends AbstractModelElement, IDifference, ILibraryControlledElement, OMAbstractLevelLineElement {

	double getDX();
	void setDX(double newDX);
	
	double getDY();
	void setDY(double dy);
	
	String getPairedGateCode();
	void setPairedGateCode(String code);
}
