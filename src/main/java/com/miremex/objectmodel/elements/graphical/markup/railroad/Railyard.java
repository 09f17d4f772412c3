/*
 * A markup aggregator for a railway network, mapped to the engine's RailwayNetwork. It accepts
 * only IRailElement children, such as RailTrack and RailroadSwitch, so a RailStopline cannot be
 * added to it directly.
 */
package com.miremex.objectmodel.elements.graphical.markup.railroad;

import com.miremex.engine.markup.RailwayNetwork;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkupAggregator;
import com.miremex.objectmodel.elements.graphical.markup.MarkupAggregator;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

import java.util.Map;

@EngineClasses(RailwayNetwork.class)
@Name(typeName = ModelElementType.RAILYARD)
public class Railyard extends AbstractMarkupAggregator<AbstractMarkup> implements MarkupAggregator
{
	/**
	 * The other rail markups return a simple class name, but this holds the fully qualified name
	 * of RailwayNetwork.
	 */
	public static final String ENGINE_SHAPE_CLASS_NAME = RailwayNetwork.class.getName();
	
	public Railyard()
	{
		super();
	}
	
	public Railyard(String name)
	{
		super(name);
	}

	@CodeGenMethod
	@Override
	public String getEngineShapeClassName()
	{
		return ENGINE_SHAPE_CLASS_NAME;
	}
	
	/**
	 * Left empty, so no relations between cloned children are rebuilt from the clone map.
	 */
	@Override
	protected void cloneChildRelations(AbstractModelElement original, Map<AbstractModelElement, AbstractModelElement> cloneMap)
	{
	}

	@Override
	protected boolean isAcceptedAsChild(AbstractModelElement _element)
	{
		return _element instanceof IRailElement;
	}
	
	/**
	 * Deprecated scale, defaulting to 0; setScale still fires "Scale" with the old and new values.
	 */
	private double scale = 0;

	@Deprecated
	public double getScale()
	{
		return scale;
	}

	@Deprecated
	public void setScale(double scale)
	{
		double oldScale = this.scale;
		this.scale = scale;
		firePropertyChange("Scale", oldScale, this.scale);
	}
}
