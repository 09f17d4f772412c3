/*
 * Lists the three route provider kinds with their display texts from TimeUnitLabels; unlike the
 * routing enums beside it, it supplies no engine constant.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum RouteProviderTypeEnum implements IHumanReadable {
	WEB_SERVICE(TimeUnitLabels.ROUTE_PROVIDER_WEB_SERVICE),
	FILE_BASED(TimeUnitLabels.ROUTE_PROVIDER_FILE_BASED),
	STRAIGHT(TimeUnitLabels.ROUTE_PROVIDER_STRAIGHT);

	private String text;

	RouteProviderTypeEnum(String text) {
		this.text = text;
	}

	@Override
	public String getText() {
		return text;
	}
}
