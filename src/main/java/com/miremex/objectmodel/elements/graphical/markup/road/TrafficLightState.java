/*
 * Maps each model-level traffic light colour to the engine signal constant it stands for, which
 * getEngineState returns.
 */
package com.miremex.objectmodel.elements.graphical.markup.road;

import com.miremex.engine.markup.TrafficLightSignal;

public enum TrafficLightState {
	GREEN(TrafficLightSignal.SIGNAL_GREEN), YELLOW(TrafficLightSignal.SIGNAL_YELLOW), RED(TrafficLightSignal.SIGNAL_RED);

	private TrafficLightSignal engineState;

	TrafficLightState(TrafficLightSignal state) {
		this.engineState = state;
	}

	public TrafficLightSignal getEngineState() {
		return engineState;
	}
}
