/*
 * Lists the pathfinding algorithm choices. Each constant pairs the string sent to the engine with
 * the text shown to users, which the two interface getters return.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.util.ui.IHumanReadable;

public enum PathfindingAlgorithmEnum implements EngineConstantProvider, IHumanReadable {
	/**
	 * The first string becomes the engine constant and the second the human-readable text.
	 */
	ASTARBI("astarbi", "bidirectional A*"), DIJKSTRABI("dijkstrabi", "Dijkstra bidirectional"); 

	private String engineConstant;
	private String text;

	private PathfindingAlgorithmEnum(String engineConstant, String text) {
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
