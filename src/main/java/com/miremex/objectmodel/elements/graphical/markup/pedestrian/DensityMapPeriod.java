/*
 * Lists the time windows a density map can cover, the whole run or a sliding window. Each choice
 * carries an engine constant name from getEngineConstant and a label from getText, both set when
 * the constant is built.
 */
package com.miremex.objectmodel.elements.graphical.markup.pedestrian;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

/**
 * The enum describing density map time window period types
 */
public enum DensityMapPeriod implements EngineConstantProvider, IHumanReadable {
	/**
	 * COMPLETE is the default period in DensityMap.
	 */
	COMPLETE("DENSITY_MAP_PERIOD_COMPLETE", TimeUnitLabels.DENSITY_PERIOD_COMPLETE),
	WINDOW("DENSITY_MAP_PERIOD_WINDOW", TimeUnitLabels.DENSITY_PERIOD_WINDOW);
	
	private final String engineConstant;
	private String text;

	DensityMapPeriod(String engineConstant, String text) {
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
