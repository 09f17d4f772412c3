/*
 * Lists the three bases a traffic light can have. Each constant pairs the display label returned
 * by getText with the engine class of the element that receives the signal.
 */
package com.miremex.objectmodel.elements.graphical.markup.road;

import com.miremex.engine.markup.ISignalable;
import com.miremex.engine.markup.RoadLanesConnector;
import com.miremex.engine.markup.StopLine;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum TrafficLightType implements IHumanReadable {
	JUNCTION_STOP_LINES(TimeUnitLabels.JUNCTION_STOP_LINES_LABEL, StopLine.class),
	JUNCTION_DIRECTION_LINES(TimeUnitLabels.JUNCTION_DIRECTION_LINES_LABEL, RoadLanesConnector.class),
	STOP_LINES(TimeUnitLabels.STOP_LINES_LABEL, StopLine.class);

	private String text;

	/**
	 * The two stop-line kinds share StopLine, and only the direction-line kind uses
	 * RoadLanesConnector.
	 */
	private Class<? extends ISignalable> engineSignalElementType;

	TrafficLightType(String text, Class<? extends ISignalable> clazz) {
		this.text = text;
		engineSignalElementType = clazz;
	}

	@Override
	public String getText() {
		return text;
	}

	public Class<? extends ISignalable> getEngineSignalElementType() {
		return engineSignalElementType;
	}
}
