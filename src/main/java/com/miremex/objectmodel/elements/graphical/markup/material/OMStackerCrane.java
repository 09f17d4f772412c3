/*
 * Single stacker crane markup element holding a settable reference to the stacker crane system it
 * is linked to.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

import com.miremex.objectmodel.elements.graphical.markup.OMAbstractMarkup;

public interface OMStackerCrane extends OMAbstractMarkup {

	void setStackerCraneSystem(OMStackerCraneSystem system);
	OMStackerCraneSystem getStackerCraneSystem();

}
