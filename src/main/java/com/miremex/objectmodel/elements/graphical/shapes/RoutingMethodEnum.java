/*
 * Lists the two routing methods, each pairing an engine constant that names a RoutingMethod value
 * with a display text from TimeUnitLabels.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum RoutingMethodEnum implements EngineConstantProvider, IHumanReadable {
	FASTEST("RoutingMethod.FASTEST", TimeUnitLabels.ROUTING_METHOD_FASTEST),
	SHORTEST("RoutingMethod.SHORTEST", TimeUnitLabels.ROUTING_METHOD_SHORTEST);

	private String engineConstant;
	private String text;

	/**
	 * Engine constant comes first here, the reverse of RouteNotFoundEnum's constructor.
	 */
	RoutingMethodEnum(String engineConstant, String text) {
		this.engineConstant = engineConstant;
		this.text = text;
	}

	@Override
	public String getEngineConstant() {
		return engineConstant;
	}

	@Override
	public String getText() {
		return text;
	}
}
