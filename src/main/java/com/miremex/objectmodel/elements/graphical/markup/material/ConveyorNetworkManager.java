/*
 * Specializes NetworkManager for conveyors: ConveyorNetwork is the network type,
 * IConnectableConveyorNode instances are the nodes and Conveyor instances are the connections
 * between them. Beyond classifying elements, it deletes point nodes that join at most one conveyor
 * and moves point nodes to the end of each component it is handed.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

import com.miremex.internal.util.ObjModelUtils;
import com.miremex.objectmodel.commands.ChangeParentCommand;
import com.miremex.objectmodel.commands.CompoundCommand;
import com.miremex.objectmodel.commands.ICommand;
import com.miremex.objectmodel.commands.PropertyChangeCommandFactory;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.connections.IConnectable;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.markup.NetworkManager;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class ConveyorNetworkManager extends NetworkManager {

    public ConveyorNetworkManager(ActiveObjectClass activeObjectClass) {
        super(activeObjectClass);
    }

    @Override
    protected boolean isConnectable(Object obj) {
        return (obj instanceof IConnectableConveyorNode);
    }

    @Override
    protected boolean isConnection(Object obj) {
        return (obj instanceof Conveyor);
    }

    @Override
    protected boolean isNetworkElement(Object obj) {
        return isConnectable(obj) || isConnection(obj);
    }

    @Override
    protected boolean isNetwork(Object obj) {
        return obj instanceof ConveyorNetwork;
    }

    @Override
    protected Class<? extends AbstractGraphicalElement> getNetworkClass(Set<AbstractModelElement> nodes) {
        // The node set is ignored; every conveyor component becomes a ConveyorNetwork.
        return ConveyorNetwork.class;
    }

    @Override
    protected void removeFakeNodes(CompoundCommand compAllCmd) {
        // point nodes with at most one connection are moved out of the network and deleted
        for (IConnectable n : ObjModelUtils.getElementsOfType(aoc, ConveyorPointNode.class, ConveyorNetwork.class)) {
            Collection<IConnection> incomingConnections = n.getIncomingConnections();
            Collection<IConnection> outgoingConnections = n.getOutgoingConnections();
            // For example, a point node with one incoming and no outgoing conveyor sums to 1 and
            // is removed, while one in the middle of a line with one of each sums to 2 and stays.
            if (incomingConnections.size() + outgoingConnections.size() <= 1) {
                // The node is first moved to the container returned by getContainerForElement and
                // only then deleted; each command runs at once and is then recorded in compAllCmd
                // in that same order.
                ChangeParentCommand removeFromParentCmd
                        = new ChangeParentCommand((AbstractModelElement) n, getContainerForElement((AbstractModelElement) n));
                removeFromParentCmd.execute();
                compAllCmd.addCommand(removeFromParentCmd);

                ICommand deleteCommand = PropertyChangeCommandFactory.createDeleteCommand((AbstractModelElement) n);
                deleteCommand.execute();
                compAllCmd.addCommand(deleteCommand);
            }
        }
    }

    @Override
    protected void rearrangeComponent(Collection<AbstractModelElement> component) {
        // The point nodes are collected into a separate list first, so component is not modified
        // while it is being streamed.
        List<AbstractModelElement> nodes = component.stream()
                .filter(it -> it instanceof ConveyorPointNode)
                .collect(Collectors.toList());
        // For an ordered collection such as a list, removing and re-adding each point node moves
        // all of them to the end while keeping their relative order; e.g. [P1, C1, P2, N1] becomes
        // [C1, N1, P1, P2].
        nodes.forEach(component::remove);
        nodes.forEach(component::add);
    }

}
