/*
 * Lists the five kinds of path a Path can be. Each kind pairs the constant string passed to the
 * engine with display text from TimeUnitLabels, and getEngineConstant and getText return those two
 * values.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.ui.EngineConstantProvider;
import com.miremex.util.ui.IHumanReadable;

public enum  PathTypeEnum implements EngineConstantProvider, IHumanReadable {
	dashedLine( "PATH_DASHEDLINE", TimeUnitLabels.pathTypeDashedLine ),
	line      ( "PATH_LINE",       TimeUnitLabels.pathTypeLine ),
	road      ( "PATH_ROAD",       TimeUnitLabels.pathTypeRoad ),
	railroad  ( "PATH_RAILROAD",   TimeUnitLabels.pathTypeRailroad ),
	conveyor  ( "PATH_CONVEYOR",   TimeUnitLabels.pathTypeConveyor );

	private final String engineConstant;
	private String text;

	private PathTypeEnum( String engineConstant, String text ) {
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
