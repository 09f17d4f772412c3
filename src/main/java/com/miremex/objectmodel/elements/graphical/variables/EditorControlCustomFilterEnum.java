/*
 * Filter choices for an editor control. getText returns the constant name itself, so the readable
 * text is exactly the identifier.
 */
package com.miremex.objectmodel.elements.graphical.variables;

import com.miremex.util.ui.IHumanReadable;

public enum EditorControlCustomFilterEnum implements IHumanReadable {
	ALL_OF_TYPE_EXCEPT_THIS_ELEMENT,
	ALL_MAIN_LIFTS,
	RESOURCE_TASK_FAILURE,
	RESOURCE_TASK_MAINTENANCE_FAILURE,
	RESOURCE_TASK_CUSTOM,
	ALL_CRANES_WITHOUT_SINGLE_BRIDGES
	;

	public String getText() {
		return name();
	}
}
