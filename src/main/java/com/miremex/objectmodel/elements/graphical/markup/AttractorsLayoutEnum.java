/*
 * Two attractor layout choices, random and arranged. Each pairs the engine constant name emitted
 * for it with the display text from TimeUnitLabels that getText returns.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum AttractorsLayoutEnum implements EngineConstantProvider, IHumanReadable
{
	random("POSITION_CHOICE_RANDOM", TimeUnitLabels.RANDOM), arranged("POSITION_CHOICE_ARRANGED", TimeUnitLabels.ARRANGED);
	
	private final String engineConstant;
	private String text;
	
	private AttractorsLayoutEnum(String engineConstant, String text)
	{
		this.engineConstant = engineConstant;
		this.text = text;
	}
	
	@Override
	public String getText()
	{
		return text;
	}
	
	@Override
	public String getEngineConstant()
	{
		return engineConstant;
	}
}
