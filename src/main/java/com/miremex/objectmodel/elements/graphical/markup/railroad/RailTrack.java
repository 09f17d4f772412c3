/*
 * A path-shaped markup mapped to the engine's RailwayTrack. It owns an ordered list of
 * RailStopline children through an OrderableContainerBehavior, and the tree, animation-layer and
 * graphical views all read that same list. Both constructors set the default rail track width and
 * a black line color. Cloning copies the path and then adds a clone of each stopline.
 */
package com.miremex.objectmodel.elements.graphical.markup.railroad;

import com.miremex.engine.markup.RailwayTrack;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IOrderableContainer;
import com.miremex.objectmodel.elements.graphical.markup.OrderableContainerBehavior;
import com.miremex.objectmodel.elements.graphical.markup.Path;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;
import com.miremex.util.ColorTools;
import com.miremex.util.EngineClasses;

import java.util.Collection;
import java.util.List;

@EngineClasses(RailwayTrack.class)
@Name(typeName = ModelElementType.RAIL_TRACK )
public class RailTrack extends Path implements IOrderableContainer, IRailElement
{
	/**
	 * Typed to RailStopline because acceptAsChild admits nothing else; every container operation
	 * below is forwarded here.
	 */
	OrderableContainerBehavior<RailStopline> behavior = new OrderableContainerBehavior<>(this);

	@Override
	public ITreeNode[] getTreeChildren()
	{
		// Builds a fresh array of the stoplines for the tree view.
		return behavior.getChildren().toArray(new ITreeNode[] {});
	}

	/**
	 * Uses Path's implicit default constructor, then applies the same defaults as the named
	 * constructor.
	 */
	public RailTrack()
	{
		setWidth(ModelDefaultValues.DEFAULT_RAIL_TRACK_WIDTH);
		setLineColor(ColorTools.BLACK);
	}

	public RailTrack(String name)
	{
		super(name);
		setWidth(ModelDefaultValues.DEFAULT_RAIL_TRACK_WIDTH);
		setLineColor(ColorTools.BLACK);
	}
	
	@Override
	public String getEngineShapeClassName()
	{
		return "RailwayTrack";
	}

	@Override
	public Collection<RailStopline> getChildren()
	{
		return behavior.getChildren();
	}

	@Override
	public void addModelElement(AbstractModelElement child)
	{
		behavior.addModelElement(child);
	}

	@Override
	public boolean removeModelElement(AbstractModelElement child)
	{
		return behavior.removeModelElement(child);
	}

	@Override
	public String getFreeElementName(String elementName)
	{
		return getFreeElementNames(elementName, 1).get(0);
	}

	@Override
	public List<String> getFreeElementNames(String elementName, int number)
	{
		return behavior.getFreeElementNames(elementName, number);
	}

	@Override
	public boolean acceptAsChild(AbstractModelElement _element)
	{
		// Only stoplines pass, and the behavior then makes its own check; a RailroadSwitch, for
		// example, gets false without the behavior being asked.
		if( _element instanceof RailStopline )
		{
			return behavior.acceptAsChild(_element);
		}
		return false;
	}

	@Override
	public AbstractModelElement getFollowingElement(AbstractModelElement child)
	{
		return behavior.getFollowingElement(child);
	}

	@Override
	public void insertBefore(AbstractModelElement child, AbstractModelElement template)
	{
		behavior.insertBefore(child, template);
	}

	@Override
	public void moveBefore(AbstractModelElement child, AbstractModelElement template)
	{
		behavior.moveBefore(child, template);
	}

	/**
	 * Same list as getChildren and getGraphicalChildren, so the stoplines serve all three views.
	 */
	@Override
	public List<RailStopline> getAnimationLayerElements()
	{
		return behavior.getChildren();
	}

	@Override
	public List<RailStopline> getGraphicalChildren()
	{
		return behavior.getChildren();
	}

	@Override
	public RailTrack clone()
	{
		RailTrack clone = (RailTrack) super.clone();
		// Adds a clone of each of this track's stoplines to the copy through its addModelElement;
		// RailStopline.clone first gives each copy the original stopline's parent.
		for (AbstractModelElement child : getChildren() )
			clone.addModelElement(child.clone());
		return clone;
	}


}
