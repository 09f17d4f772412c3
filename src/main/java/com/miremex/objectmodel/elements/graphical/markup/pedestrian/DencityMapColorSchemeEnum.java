/*
 * Lists the density map color schemes, each pairing an engine constant name with a display label
 * from TimeUnitLabels. getEngineConstant returns the constant name and getText returns the label.
 */
package com.miremex.objectmodel.elements.graphical.markup.pedestrian;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum DencityMapColorSchemeEnum implements EngineConstantProvider, IHumanReadable {
	LOGARITHMIC("LOGARITHMIC_COLOR_SCHEME", TimeUnitLabels.logarithmicColorScheme), 
	LINEAR("LINEAR_COLOR_SCHEME", TimeUnitLabels.linearColorScheme),
	CUSTOM("CUSTOM_COLOR_SCHEME", TimeUnitLabels.customColorScheme);
	
	private final String engineConstant;
	private String text;

	private DencityMapColorSchemeEnum(String engineConstant, String text) {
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
