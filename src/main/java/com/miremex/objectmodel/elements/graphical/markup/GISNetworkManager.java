/*
 * Network manager specialization for GIS markups, in which points and regions are connectable
 * nodes, routes are connections and GISNetwork is the network type. Every lookup goes through the
 * GIS map that ModelUtilities finds for the active object class. When there is no map, no markups
 * are reported and the active object class serves as the container. A new network is created and
 * moved under the map at once, and that move is recorded in the caller's compound command.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.objectmodel.commands.ChangeParentCommand;
import com.miremex.objectmodel.commands.CompoundCommand;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.markup.gis.GISPoint;
import com.miremex.objectmodel.elements.graphical.markup.gis.GISRegion;
import com.miremex.objectmodel.elements.graphical.markup.gis.GISRoute;
import com.miremex.objectmodel.elements.graphical.shapes.GISMap;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.ui.ModelElementFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class GISNetworkManager extends NetworkManager 
{

	public GISNetworkManager(ActiveObjectClass aoc) 
	{
		super(aoc);
	}

	@Override
	protected Collection<AbstractMarkup> getAllMarkups()
	{
		final GISMap map = getGISMap();
		if (map != null)
		{
			// Gathers the markups placed directly on the map plus the children of each GISNetwork
			// there, so elements already grouped into a network are included. The result is
			// read-only, and it is an empty list when there is no map.
			List<AbstractMarkup> lst = new ArrayList<>();
			for (AbstractAnimationLayerElement child : map.getAnimationLayerElements())
			{
				if (child instanceof AbstractMarkup)
				{
					lst.add((AbstractMarkup) child);
				}
				if (child instanceof GISNetwork)
				{
					lst.addAll(((GISNetwork) child).getChildren());
				}
			}
			return Collections.unmodifiableList(lst);
		}
		return Collections.emptyList();
	}

	private GISMap getGISMap()
	{
		return ModelUtilities.getGISMap(aoc);
	}

	@Override
	protected AbstractModelElement createNetwork(Set<AbstractModelElement> nodes, CompoundCommand resultCommand)
	{
		AbstractGraphicalElement network = ModelElementFactory.createElement(GISNetwork.class, aoc);
		// The change of parent is executed immediately and also added to resultCommand, so the
		// network already sits under the map when it is returned.
		ChangeParentCommand cmd = new ChangeParentCommand(network, getGISMap());
		cmd.execute();
		resultCommand.addCommand(cmd);
		return network;
	}

	@Override
	protected boolean isConnectable(Object element)
	{
		if (element instanceof GISPoint || element instanceof GISRegion) return true;
		return false;
	}

	@Override
	protected boolean isConnection(Object element)
	{
		return element instanceof GISRoute;
	}

	@Override
	protected boolean isNetworkElement(Object element)
	{
		return isConnectable(element) || isConnection(element);
	}

	@Override
	protected boolean isNetwork(Object element)
	{
		return element instanceof GISNetwork;
	}

	/**
	 * The body is empty, so no fake nodes are removed for GIS networks.
	 */
	@Override
	protected void removeFakeNodes(CompoundCommand resultCmd)
	{
	}

	/**
	 * Ignores the element and always returns the default container.
	 */
	@Override
	protected IContainer getContainerForElement(AbstractModelElement element)
	{
		return getDefaultContainer();
	}

	@Override
	protected IContainer getDefaultContainer()
	{
		final GISMap map = getGISMap();
		if (map != null) return map;
		return aoc;
	}
}
