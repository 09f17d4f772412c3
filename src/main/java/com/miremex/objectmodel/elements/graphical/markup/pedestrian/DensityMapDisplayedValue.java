/*
 * Lists what a density map can show over its time window, the maximum or the mean, giving each
 * choice an engine constant name and a readable label.
 */
package com.miremex.objectmodel.elements.graphical.markup.pedestrian;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum DensityMapDisplayedValue implements EngineConstantProvider, IHumanReadable {
	
	/**
	 * MAX is the default of the displayed value property in DensityMap.
	 */
	MAX("DENSITY_VALUE_MAX", TimeUnitLabels.DENSITY_VALUE_MAX),
	MEAN("DENSITY_VALUE_MEAN", TimeUnitLabels.DENSITY_VALUE_MEAN);
	
	private final String engineConstant;
	private String text;
	
	DensityMapDisplayedValue(String engineConstant, String text) {
		this.engineConstant = engineConstant;
		this.text = text;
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
