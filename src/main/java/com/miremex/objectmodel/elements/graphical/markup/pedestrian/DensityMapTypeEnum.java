/*
 * Lists which agents a density map counts, pedestrians or transporters. Each choice holds an
 * engine constant name and a display label, both set by the constructor and only read afterwards.
 */
package com.miremex.objectmodel.elements.graphical.markup.pedestrian;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

/**
 * The enum describing density map types
 */
public enum DensityMapTypeEnum implements EngineConstantProvider, IHumanReadable{
	/**
	 * PEDESTRIAN is the default type in DensityMap.
	 */
	PEDESTRIAN("PEDESTRIAN_MAP_TYPE", TimeUnitLabels.PEDESTRIAN_MAP_TYPE),
	TRANSPORTER("TRANSPORTER_MAP_TYPE", TimeUnitLabels.TRANSPORTER_MAP_TYPE);
	
	private final String engineConstant;
	private String text;
	
	DensityMapTypeEnum(String engineConstant, String text) {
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
