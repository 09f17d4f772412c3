/*
 * Lists the three modes a timeout event can run in. Each mode carries a display label from
 * TimeUnitLabels, which getText returns.
 */
package com.miremex.objectmodel.elements.graphical.event;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum EventTimeoutModeEnum implements IHumanReadable {
	userControls(TimeUnitLabels.USER_CONTROLS_MODE), occuresOnce(TimeUnitLabels.OCCURS_ONCE_MODE), cyclic(TimeUnitLabels.CYCLIC_MODE);

	private String text;

	private EventTimeoutModeEnum(String text) {
		this.text = text;
	}

	@Override
	public String getText() {
		return text;
	}
}
