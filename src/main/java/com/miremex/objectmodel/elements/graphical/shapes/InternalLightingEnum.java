/*
 * Maps each internal lighting choice to an engine Object3DInternalLighting value and a display
 * label. getText supplies the label, getEngineValue supplies the engine object, and
 * getEngineConstant supplies that object's string form.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.engine.presentation.Object3DInternalLighting;
import com.miremex.ui.EngineConstantProvider;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum InternalLightingEnum implements EngineConstantProvider, IHumanReadable
{
	OFF(Object3DInternalLighting.OBJECT_3D_INTERNAL_LIGHTING_OFF , TimeUnitLabels.INTERNAL_LIGHTING_OFF),
	INSIDE(Object3DInternalLighting.OBJECT_3D_INTERNAL_LIGHTING_INSIDE , TimeUnitLabels.INTERNAL_LIGHTING_INSIDE),
	GLOBAL(Object3DInternalLighting.OBJECT_3D_INTERNAL_LIGHTING_GLOBAL , TimeUnitLabels.INTERNAL_LIGHTING_GLOBAL) ;

	private Object3DInternalLighting engineValue;
	private String text;
	InternalLightingEnum(Object3DInternalLighting engineValue, String text)
	{
		this.engineValue = engineValue;
		this.text = text;
		
	}
	@Override
	public String getText() { return text; }
	
	@Override
	public String getEngineConstant()
	{
		// The constant string is whatever toString returns for the engine value.
		return engineValue.toString();
	}

	public Object3DInternalLighting getEngineValue()
	{
		return engineValue;
	}
}
