/*
 * Lists the three wall fill styles, each pairing a constant string for the engine with display
 * text taken from TimeUnitLabels.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum WallFillingTypeEnum implements EngineConstantProvider, IHumanReadable {

	NO_FILL("WALL_FILL_NONE", TimeUnitLabels.NO_FILL_TEXT),
	SOLID_FILL("WALL_FILL_SOLID", TimeUnitLabels.SOLID_FILL_TEXT),
	HATCHED_AREA("WALL_FILL_HATCHING", TimeUnitLabels.HATCHED_AREA_TEXT);
	
	/**
	 * Returned unchanged by getEngineConstant and set once per constant.
	 */
	private final String engineConstant;
	private String text;

	private WallFillingTypeEnum(String engineConstant, String text) {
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
