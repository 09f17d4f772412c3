/*
 * Collects the extra commands that must accompany deleting a model element so that other elements
 * stop pointing at it. createAdditionalCommands runs a Level check and then two independent
 * if-else chains keyed on the element's type, with the second chain starting at IConnectable. Each
 * branch appends property change, delete or other commands to one list, which is returned. Most of
 * these commands null a connection end, drop references to a deleted dimension or dimension item,
 * or clear bidirectional agent link peers. Action elements delegate to ActionChartUtilities
 * instead.
 */
package com.miremex.objectmodel.helpers;

import com.miremex.internal.util.ObjModelUtils;
import com.miremex.objectmodel.commands.ChangeCurrentLevelCommand;
import com.miremex.objectmodel.commands.DisconnectCommand;
import com.miremex.objectmodel.commands.ICommand;
import com.miremex.objectmodel.commands.PropertyChangeCommand;
import com.miremex.objectmodel.commands.PropertyChangeCommandFactory;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.dimension.Dimension;
import com.miremex.objectmodel.elements.dimension.DimensionItem;
import com.miremex.objectmodel.elements.graphical.AgentLink;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.action.AbstractActionElement;
import com.miremex.objectmodel.elements.graphical.action.ActionChartUtilities;
import com.miremex.objectmodel.elements.graphical.connections.Connector;
import com.miremex.objectmodel.elements.graphical.connections.Flow;
import com.miremex.objectmodel.elements.graphical.connections.IConnectable;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.connections.Link;
import com.miremex.objectmodel.elements.graphical.markup.IConnectableNode;
import com.miremex.objectmodel.elements.graphical.markup.Level;
import com.miremex.objectmodel.elements.graphical.markup.Path;
import com.miremex.objectmodel.elements.graphical.markup.Storage;
import com.miremex.objectmodel.elements.graphical.markup.gis.AbstractGISMarkup;
import com.miremex.objectmodel.elements.graphical.markup.gis.IConnectableGISNode;
import com.miremex.objectmodel.elements.graphical.markup.material.AbstractConveyorNode;
import com.miremex.objectmodel.elements.graphical.markup.railroad.RailroadSwitch;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadJunction;
import com.miremex.objectmodel.elements.graphical.statechart.BaseState;
import com.miremex.objectmodel.elements.graphical.statechart.InitialStatePointer;
import com.miremex.objectmodel.elements.graphical.statechart.Transition;
import com.miremex.objectmodel.elements.graphical.variables.CustomExpression;
import com.miremex.objectmodel.elements.graphical.variables.DynamicVariable;
import com.miremex.objectmodel.elements.graphical.variables.IArrayVariable;
import com.miremex.objectmodel.elements.graphical.variables.IShadowable;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.graphical.variables.Shadow;
import com.miremex.objectmodel.elements.references.DimensionReference;
import com.miremex.objectmodel.elements.references.ISliceItemReference;
import com.miremex.objectmodel.elements.util.JointCollection;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.support.propertysource.utils.DimensionsValue;
import com.miremex.objectmodel.support.temporaryelements.TemporaryModelElements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.StructuredSelection;

@Deprecated
@SuppressWarnings("unchecked")
public class DeleteCommandHelper
{

	/**
	 * If the object model is in certain state, then the deletion of an object
	 * requires additional operations: reset properties of other elements
	 * connected with the deleted one. This usually applies to element
	 * parameters or it's references.
	 * 
	 * All the required properties diffs are returned here.
	 * 
	 * @param objectToDelete
	 * @return A new collection of complementing commands
	 */
	public static Collection<ICommand> createAdditionalCommands(AbstractModelElement objectToDelete)
	{
		// Commands are appended in the order they are found. An element matching no case yields an
		// empty list.
		Collection<ICommand> cmds = new ArrayList<ICommand>();

		if (objectToDelete instanceof Level
				&& objectToDelete.getParent() instanceof ActiveObjectClass)
		{
			ActiveObjectClass aoc = (ActiveObjectClass) objectToDelete
					.getParent();
			// Deleting the class's current level first switches the class to its default level.
			if (aoc.getCurrentLevel() == objectToDelete)
			{
				final ChangeCurrentLevelCommand cmdChangeCurLevel = new ChangeCurrentLevelCommand(
						aoc, ObjModelUtils.getDefaultLevel(aoc));
				cmds.add(cmdChangeCurLevel);
			}
		}

		if (objectToDelete instanceof Parameter)
		{
			Parameter toDelete = (Parameter) objectToDelete;
			ActiveObjectClass aoc = (ActiveObjectClass) toDelete.getParent();
			Collection<Parameter> parameters = aoc.getParameters();
			// Other parameters' hide conditions that name the deleted parameter are deleted.
			// Conditions are matched with equals, but parameters are skipped by identity.
			for (Parameter param : parameters)
			{
				if (toDelete != param)
				{
					param.getParamEditor().getHideConditionsTree()
							.forEach(condition -> {
								if (condition.getParameter().equals(toDelete))
								{
									cmds.add(PropertyChangeCommandFactory
											.createDeleteCommand(condition));
								}
							});
				}
			}
		}
		else if (objectToDelete instanceof Transition
				|| objectToDelete instanceof InitialStatePointer)
		{
			// A transition or initial state pointer is itself a connection, so both of its own
			// ends are nulled.
			IConnection conn = (IConnection) objectToDelete;
			resetConnectionSource(conn, cmds);
			resetConnectionTarget(conn, cmds);
		}
		else if (objectToDelete instanceof BaseState)
		{
			// Nulls the source of each outgoing connection and the target of each incoming one.
			resetConnectors((BaseState) objectToDelete, cmds);
		}
		else if (objectToDelete instanceof EmbeddedObject)
		{
			EmbeddedObject obj = (EmbeddedObject) objectToDelete;
			cmds.add(new DisconnectCommand(obj));
		}
		else if (objectToDelete instanceof IConnectableNode
				|| objectToDelete instanceof IConnectableGISNode
				|| objectToDelete instanceof RailroadSwitch
				|| objectToDelete instanceof RoadJunction
				|| objectToDelete instanceof AbstractConveyorNode)
		{
			// These node types are reset the same way as states.
			resetConnectors((IConnectable) objectToDelete, cmds);
		}
		else if (objectToDelete instanceof Path)
		{
			Path pathToDelete = (Path) objectToDelete;
			ActiveObjectClass aoc = ModelUtilities.getParentAoc(pathToDelete);
			if (aoc != null)
			{
				// Storages act as connections here: any storage whose source or target is the
				// deleted path gets that end nulled.
				for (Storage storage : aoc.getStorages())
				{
					addConnectionResetCommands(storage, pathToDelete, cmds);
				}
			}
		}

		// This chain runs regardless of the first one, so a connectable element can get reset
		// commands from both.
		if (objectToDelete instanceof IConnectable)
		{
			AbstractModelElement possibleAoc = null;
			if (objectToDelete instanceof Shadow)
			{
				// Shadows have one more 'Graphic' level between an element
				// and an aoc
				possibleAoc = objectToDelete.getParent().getParent();
			}
			else
			{
				possibleAoc = objectToDelete.getParent();
			}

			if (possibleAoc != null
					&& possibleAoc instanceof ActiveObjectClass)
			{
				ActiveObjectClass aoc = (ActiveObjectClass) possibleAoc;
				// Every connector, link and flow in the class whose source or target is the
				// deleted object, or one of its shadows, gets that end nulled.
				addReferenceResetCommands(objectToDelete, aoc, cmds);

				// reset all shadow connections, if the object has shadows
				if (objectToDelete instanceof IShadowable)
				{
					IShadowable obj = (IShadowable) objectToDelete;
					for (Shadow shadow : obj.getShadows())
					{
						addReferenceResetCommands(shadow, aoc, cmds);
					}
				}
			}
		}
		else if (objectToDelete instanceof Dimension)
		{
			final Dimension dimension = (Dimension) objectToDelete;
			final Model model = (Model) dimension.getParent();
			if (model != null)
			{
				Collection<ActiveObjectClass> activeObjectClasses = model.getActiveObjectClasses();
				for (ActiveObjectClass activeObjectClass : activeObjectClasses)
				{
					JointCollection jointCollection = new JointCollection(
							activeObjectClass.getFlows(),
							activeObjectClass.getAuxVariables(),
							activeObjectClass.getStockVariables(),
							activeObjectClass.getParameters());
					for (Object element : jointCollection)
					{
						// The cast requires every element of the joint collection to be an
						// IArrayVariable.
						final IArrayVariable arrayVariable = (IArrayVariable) element;

						// Dimensions become the resolved references other than the deleted one;
						// for example, A, B, C with B deleted become A, C. Unresolved references
						// are dropped, and a command is added even for variables that never used
						// the dimension.
						List<Dimension> dimensions = new ArrayList<Dimension>();
						List<DimensionReference> dimensionReferences = arrayVariable.getDimensionReferences();
						for (DimensionReference dimensionReference : dimensionReferences)
						{
							if (dimensionReference.isResolved() && !dimensionReference.referencesTo(dimension))
							{
								dimensions.add((Dimension) dimensionReference.getElement());
							}
						}
						cmds.add(new PropertyChangeCommand(
								new StructuredSelection(arrayVariable),
								"Dimensions",
								new DimensionsValue(dimensions, model.getDimensions())));

						if (element instanceof DynamicVariable)
						{
							DynamicVariable dynamicVariable = (DynamicVariable) element;
							for (CustomExpression customExpression : dynamicVariable.getCustomExpressions())
							{
								List<ISliceItemReference> list = new ArrayList<ISliceItemReference>();
								for (ISliceItemReference coordinateReference : customExpression.getCoordinates())
								{
									// Coordinates pointing at the deleted dimension, or at any of
									// its items, are left out of the rebuilt list.
									if (coordinateReference.referencesTo(dimension) ||
											referencesAnyDimensionItem(coordinateReference, dimension))
									{
										continue;
									}
									list.add(coordinateReference);
								}
								cmds.add(new PropertyChangeCommand(
										new StructuredSelection(customExpression),
										"Coordinates",
										list));
							}
						}
					}
				}

				Collection<Dimension> dimensions = model.getDimensions();
				for (Dimension model_dimension : dimensions)
				{
					final DimensionReference dimensionReference = model_dimension.getSuperDimensionReference();
					// Dimensions whose super-dimension reference points at the deleted one are
					// deleted as well.
					if (dimensionReference != null && dimensionReference.referencesTo(dimension))
					{
						cmds.add(PropertyChangeCommandFactory
								.createDeleteCommand(model_dimension));
					}
				}
			}
		}
		else if (objectToDelete instanceof DimensionItem)
		{
			DimensionItem dimensionItem = (DimensionItem) objectToDelete;
			// The item's parent must be a Dimension, which takes the item's place in coordinate
			// lists.
			final Dimension dimension = (Dimension) dimensionItem
					.getParent();
			final Model model = dimensionItem.getModel();
			Collection<ActiveObjectClass> activeObjectClasses = model
					.getActiveObjectClasses();
			for (ActiveObjectClass activeObjectClass : activeObjectClasses)
			{
				// Only flows, aux variables and stock variables are scanned, each cast to
				// DynamicVariable. Every custom expression gets a Coordinates command: for
				// example, [item X, item Y] with X deleted becomes [X's dimension, item Y].
				for (Object element : new JointCollection(activeObjectClass
						.getFlows(), activeObjectClass.getAuxVariables(),
						activeObjectClass.getStockVariables()))
				{
					final DynamicVariable dynamicVariable = (DynamicVariable) element;
					List<CustomExpression> customExpressions = dynamicVariable
							.getCustomExpressions();
					for (CustomExpression customExpression : customExpressions)
					{
						List<ISliceItemReference> list = new ArrayList<ISliceItemReference>();
						for (ISliceItemReference coordinateReference : customExpression
								.getCoordinates())
						{
							if (coordinateReference
									.referencesTo(dimensionItem))
							{
								// replace deleted dimension item with reference to entire dimension
								// the assumption is made here that a dimension item referencing
								// dimension item means that the custom expression is formulated
								// as a 1 element slice of the parent dimension (deleted element's parent)
								DimensionReference newDimensionReference = new DimensionReference(dimension);
								list.add(newDimensionReference);
							}
							else
							{
								list.add(coordinateReference);
							}
						}
						cmds.add(new PropertyChangeCommand(
								new StructuredSelection(customExpression),
								"Coordinates", list));
					}
				}
			}
		}
		else if (objectToDelete instanceof AbstractActionElement)
		{
			// Action chart elements get their extra commands entirely from ActionChartUtilities.
			cmds.addAll(ActionChartUtilities.createAdditionalCommandsForRemove((AbstractActionElement) objectToDelete));
		}
		else if (objectToDelete instanceof AgentLink)
		{
			AgentLink agentLink = (AgentLink) objectToDelete;
			// A bidirectional link that is not its own peer clears its peer's back reference and
			// bidirectional flag.
			if (agentLink.isBidirectional() && agentLink.getBidirectionalPeer() != agentLink)
				addBidirectionalPeerCommands(cmds, agentLink.getBidirectionalPeer());
		}
		else if (objectToDelete instanceof ActiveObjectClass)
		{
			ActiveObjectClass obj = (ActiveObjectClass) objectToDelete;
			Model model = objectToDelete.getModel();
			Collection<ActiveObjectClass> aocs = model.getActiveObjectClasses();
			for (ActiveObjectClass aoc : aocs)
			{
				// Links inside the deleted class itself are skipped.
				if (aoc != obj)
				{
					for (AgentLink link : aoc.getAgentLinks())
					{
						// The link's Agent Reference is set to the class that owns the link.
						// Bidirectional links also lose their peer and flag on the link itself.
						if (link.getAgentType() == obj)
						{
							// have to reset reference -- to some existing agent
							cmds.add(new PropertyChangeCommand(
									new StructuredSelection(link),
									"Agent Reference", aoc));
							if (link.isBidirectional())
								addBidirectionalPeerCommands(cmds, link);
						}
					}
				}
			}
		}
		else if (objectToDelete instanceof AbstractGISMarkup &&
				((AbstractGISMarkup) objectToDelete).getGISMap() == null)
		{
			cmds.add(new ICommand()
			{

				@Override
				public void undo()
				{
				}


				@Override
				public void redo()
				{
				}


				@Override
				public String getCommandName()
				{
					return "";
				}


				@Override
				public void execute()
				{
					TemporaryModelElements.getInstance().getElementsSet();
				}

				@Override
				public final Set<Model> getModels()
				{
					return Collections.emptySet();
				}
			});
		}

		return cmds;
	}


	/**
	 * Clears the Bidirectional Peer property first, then sets the AgentLink Bidirectional flag to
	 * false.
	 */
	private static void addBidirectionalPeerCommands(
			Collection<ICommand> collection, AgentLink agentLink)
	{
		collection.add(new PropertyChangeCommand(new StructuredSelection(
				agentLink), "Bidirectional Peer", null));
		collection.add(new PropertyChangeCommand(new StructuredSelection(
				agentLink), "AgentLink Bidirectional", false));
	}


	/**
	 * Only the connectors, links and flows of the given class are scanned.
	 */
	private static void addReferenceResetCommands(
			AbstractModelElement objectToDelete, ActiveObjectClass aoc,
			Collection<ICommand> cmds)
	{
		// scan all connections for connection source and target
		for (Connector conn : aoc.getConnectors())
		{
			addConnectionResetCommands(conn, objectToDelete, cmds);
		}

		for (Link link : aoc.getLinks())
		{
			addConnectionResetCommands(link, objectToDelete, cmds);
		}

		for (Flow flow : aoc.getFlows())
		{
			addConnectionResetCommands(flow, objectToDelete, cmds);
		}
	}


	private static void addConnectionResetCommands(
			IConnection objectToDelete, AbstractModelElement objectToReset,
			Collection<ICommand> cmds)
	{
		// A connection that starts and ends at the same element gets both a source reset and a
		// target reset.
		if (objectToDelete.getSource() == objectToReset)
			resetConnectionSource(objectToDelete, cmds);

		if (objectToDelete.getTarget() == objectToReset)
			resetConnectionTarget(objectToDelete, cmds);
	}


	private static boolean resetConnectionTarget(
			IConnection connection, Collection<ICommand> cmds)
	{
		// The reset sets the property to null through a PropertyChangeCommand. The returned
		// boolean is the collection's add result, which the callers here ignore.
		return cmds.add(new PropertyChangeCommand(new StructuredSelection(
				connection), "Connection Target", null));
	}


	private static boolean resetConnectionSource(
			IConnection connection, Collection<ICommand> cmds)
	{
		return cmds.add(new PropertyChangeCommand(new StructuredSelection(
				connection), "Connection Source", null));
	}


	/**
	 * Works from the node's own connection lists rather than scanning a class's connectors, links
	 * and flows.
	 */
	public static void resetConnectors(
			IConnectable nodeToDelete, Collection<ICommand> cmds)
	{
		// need to modify all connection where a node used as source or
		// target
		for (IConnection sourceConn : nodeToDelete.getOutgoingConnections())
			resetConnectionSource(sourceConn, cmds);

		for (IConnection targetConn : nodeToDelete.getIncomingConnections())
			resetConnectionTarget(targetConn, cmds);
	}


	private static boolean referencesAnyDimensionItem(
			ISliceItemReference reference, Dimension dimension)
	{

		// A sub-dimension always returns false here, so for it only the direct reference check in
		// the caller applies. Otherwise the result is true as soon as one of the dimension's items
		// is referenced.
		if (dimension.isSubDimension())
		{
			return false;
		}
		for (DimensionItem dimensionItem : dimension.getItems())
		{
			if (reference.referencesTo(dimensionItem))
			{
				return true;
			}
		}
		return false;
	}

}
