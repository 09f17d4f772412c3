/*
 * Two equation styles, each carrying a TimeUnitLabels label that getText returns. The constant
 * names are lower case, so name() and valueOf use those exact spellings.
 */
package com.miremex.objectmodel.elements.graphical.variables;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum EquationStyleEnum implements IHumanReadable {
	classic (TimeUnitLabels.EQUATION_STYLE_CLASSIC),
	custom (TimeUnitLabels.EQUATION_STYLE_CUSTOM)
	;
	
	private final String text;
	
	EquationStyleEnum(String text) {
		this.text = text;
	}
	
	public String getText() {
		return this.text;
	}
	
}
