/*
 * Specialises the network manager for roads: junctions and network ports are the connectable
 * nodes, roads the connections, and RoadNetwork the network container. While property changes
 * arrive, it gathers the junctions touched by new junctions or roads into a list; addExtraCommands
 * then runs an UpdateLaneConnectorsCommand for each one and empties the list. Each helper executes
 * its commands at once and also adds them to the compound command it is given, so the whole edit
 * ends up in one command.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.internal.util.ObjModelUtils;
import com.miremex.objectmodel.commands.ChangeParentCommand;
import com.miremex.objectmodel.commands.CompoundCommand;
import com.miremex.objectmodel.commands.ICommand;
import com.miremex.objectmodel.commands.PropertyChangeCommandFactory;
import com.miremex.objectmodel.commands.UpdateLaneConnectorsCommand;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.markup.road.Road;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadJunction;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadNetwork;
import com.miremex.objectmodel.elements.util.RoadUtilities;
import com.miremex.ui.ModelElementFactory;
import com.miremex.util.CloneSupport;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Manages the road network.
 */
public class RoadNetworkManager extends NetworkManager {

    /**
     * Filled by propertyChange and drained by addExtraCommands. Entries from "Child added" events
     * are not checked against the list, so the same junction can appear more than once.
     */
    private List<RoadJunction> junctions = new ArrayList<RoadJunction>();

    /**
     * @param aoc the UI active object class that owns the road shapes
     */
    public RoadNetworkManager(ActiveObjectClass aoc) {
        super(aoc);
    }

    @Override
    protected AbstractModelElement createNetwork(Set<AbstractModelElement> selectedElements,
                                                 CompoundCommand command) {
        RoadNetwork network = ModelElementFactory.createElement(RoadNetwork.class, aoc);

        // take the properties from the first existing network in the selection
        for (AbstractModelElement element : selectedElements) {
            RoadNetwork _net = RoadUtilities.getNetwork(element);
            if (_net != null) {
                String name = network.getName();
                CloneSupport.cloneFields(_net, network);
                network.setName(name);
                break;
            }
        }

        // new network's position = sources' position
        AbstractGraphicalElement source = null;
        // The position comes from whichever element the set's iterator returns first, which must
        // be an AbstractGraphicalElement; with an empty selection the source stays null and is
        // passed to getContainerForElement as null.
        if (selectedElements.size() > 0) {
            source = (AbstractGraphicalElement) selectedElements.iterator().next();
            network.setX(source.getX());
            network.setY(source.getY());
        }

        // add the network to the object class
        ChangeParentCommand setParentCommand = new ChangeParentCommand(network, getContainerForElement(source));
        // The parent change is executed right away and then recorded, so the network is already in
        // the class when it is returned.
        setParentCommand.execute();
        command.addCommand(setParentCommand);

        return network;
    }

    @Override
    protected boolean isConnectable(Object element) {
        return (element instanceof RoadJunction) ||
                (element instanceof NetworkPort);
    }

    @Override
    protected boolean isConnection(Object element) {
        return element instanceof Road;
    }

    @Override
    protected boolean isNetworkElement(Object element) {
        return isConnectable(element) || isConnection(element);
    }

    @Override
    protected boolean isNetwork(Object element) {
        return element instanceof RoadNetwork;
    }

    @Override
    protected void removeFakeNodes(CompoundCommand command) {
        for (RoadJunction junction : ObjModelUtils.findElements(aoc, RoadJunction.class, RoadNetwork.class)) {
            if (junction.isFakeNode()) {
                // if this fake node has at most one incoming/outgoing connection,
                // then it is not useful anymore
                Collection incomingConnections = junction.getIncomingConnections();
                Collection outgoingConnections = junction.getOutgoingConnections();

                // A fake junction with one incoming and no outgoing road sums to 1 and is deleted;
                // one incoming and one outgoing sums to 2 and is kept.
                if (incomingConnections.size() + outgoingConnections.size() <= 1) {
                    // then delete this junction
                    ICommand deleteCommand = PropertyChangeCommandFactory.createDeleteCommand(junction);
                    deleteCommand.execute();
                    command.addCommand(deleteCommand);
                }
            }
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        super.propertyChange(event);

        // Only "Child added" events from the default container are handled here; a new road brings
        // in each junction at its source or target end.
        if (event.getSource() == getDefaultContainer() && "Child added".equals(event.getPropertyName())) {
            if (event.getNewValue() instanceof RoadJunction) {
                junctions.add((RoadJunction) event.getNewValue());
            } else if (event.getNewValue() instanceof Road) {
                Road road = (Road) event.getNewValue();
                if (road.getSource() instanceof RoadJunction) {
                    RoadJunction j = (RoadJunction) road.getSource();
                    junctions.add(j);
                }
                if (road.getTarget() instanceof RoadJunction) {
                    RoadJunction j = (RoadJunction) road.getTarget();
                    junctions.add(j);
                }
            }
        }

        // Catches any event from a road whose new value is a junction, such as a road getting a
        // new endpoint, and adds that junction only if it is not already listed.
        if (event.getSource() instanceof Road &&
                event.getNewValue() instanceof RoadJunction) {
            if (!junctions.contains(event.getNewValue())) {
                junctions.add((RoadJunction) event.getNewValue());
            }
        }
    }

    @Override
    protected void addExtraCommands(CompoundCommand command) {
        // With nothing collected, no command is added to the compound.
        if (junctions.isEmpty()) return;

        for (RoadJunction junction : junctions) {
            UpdateLaneConnectorsCommand command1 = new UpdateLaneConnectorsCommand(junction);
            command1.execute();
            command.addCommand(command1);
        }
        // Cleared so the next pass only updates junctions touched after this one.
        junctions.clear();
    }
}
