/*
 * Lists the switch kinds a RailroadSwitch can take; each kind pairs the constant name passed to
 * the engine with a display label.
 */
package com.miremex.objectmodel.elements.graphical.markup.railroad;

import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum RailwaySwitchType implements EngineConstantProvider, IHumanReadable
{
	ALL_TO_ALL("RAILSWITCH_TYPE_ALL_TO_ALL", TimeUnitLabels.RAILSWITCH_TYPE_ALL_TO_ALL),
	SINGLE_SLIP("RAILSWITCH_TYPE_SINGLE_SLIP", TimeUnitLabels.RAILSWITCH_TYPE_SINGLE_SLIP),
	DOUBLE_SLIP("RAILSWITCH_TYPE_DOUBLE_SLIP", TimeUnitLabels.RAILSWITCH_TYPE_DOUBLE_SLIP);

	private final String engineConstant;

	private String text;

	/**
	 * getEngineConstant and getText return these two strings unchanged.
	 */
	private RailwaySwitchType(String engineConstant, String text)
	{
		this.engineConstant = engineConstant;
		this.text = text;
	}

	@Override
	public String getEngineConstant()
	{
		return engineConstant;
	}

	@Override
	public String getText()
	{
		return text;
	}
}
