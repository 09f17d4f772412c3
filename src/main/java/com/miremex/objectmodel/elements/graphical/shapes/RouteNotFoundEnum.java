/*
 * Lists what to do when no route is found. Each choice pairs a display text from TimeUnitLabels
 * with the engine constant string naming the matching GISRouteNotFoundBehavior value.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum RouteNotFoundEnum implements EngineConstantProvider, IHumanReadable {
	CREATE_STRAIGHT_LINE(TimeUnitLabels.ROUTE_NOT_FOUND_CREATE_STRAIGHT_LINE, "GISRouteNotFoundBehavior.CREATE_STRAIGHT_ROUTE"),
	SHOW_ERROR_DIALOG(TimeUnitLabels.ROUTE_NOT_FOUND_SHOW_ERROR_DIALOG, "GISRouteNotFoundBehavior.THROW_ERROR");

	private String text;
	private String engineConstant;

	/**
	 * Display text comes first here, the reverse of RoutingMethodEnum's constructor.
	 */
	RouteNotFoundEnum(String text, String engineConstant) {
		this.text = text;
		this.engineConstant = engineConstant;
	}

	@Override
	public String getText() {
		return text;
	}

	@Override
	public String getEngineConstant() {
		return engineConstant;
	}
}
