/*
 * A state wired to transitions without keeping its own lists: adding or removing a connection only
 * sets or clears that connection's target or source end, and the incoming and outgoing getters
 * rebuild their results on each call by scanning the statechart elements of the parent
 * ActiveObjectClass for IConnection objects whose end is this exact instance.
 */
package com.miremex.objectmodel.elements.graphical.statechart;

import com.miremex.engine.UtilitiesCollection;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.connections.IConnectable;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.util.CollectionUtils;

import java.util.Collection;
import java.util.Collections;

public abstract class BaseState extends AbstractStateChartElement implements IConnectable {

    public BaseState() {
        super();
    }

    /**
     * Calls this() rather than super(name), so the name is set with setName after the no-arg
     * setup.
     */
    public BaseState(String name) {
        this();
        this.setName(name);
    }

    @Override
    public void addIncomingConnection(IConnection connection) {
        // Accepts only connections that are also AbstractStateChartElement objects; null or any
        // other IConnection raises IllegalArgumentException before anything changes.
        if (connection == null || !(connection instanceof AbstractStateChartElement)) {
            throw new IllegalArgumentException("Incorrect connection type.");
        }
        connection.setTarget(this);
    }

    @Override
    public void addOutgoingConnection(IConnection connection) {
        if (connection == null || !(connection instanceof AbstractStateChartElement)) {
            throw new IllegalArgumentException("Incorrect connection type.");
        }
        // Adding an outgoing connection just makes this state its source; the connection itself is
        // not stored here.
        connection.setSource(this);
    }

    @Override
    public void removeIncomingConnection(IConnection connection) {
        if (connection == null || !(connection instanceof AbstractStateChartElement)) {
            throw new IllegalArgumentException("Incorrect connection type.");
        }
        // Clears the target without checking that it currently points at this state.
        connection.setTarget(null);
    }

    @Override
    public void removeOutgoingConnection(IConnection connection) {
        if (connection == null || !(connection instanceof AbstractStateChartElement)) {
            throw new IllegalArgumentException("Incorrect connection type.");
        }
        connection.setSource(null);
    }

    @Override
    public Collection<IConnection> getIncomingConnections() {
        if (getParent() != null && getParent() instanceof ActiveObjectClass) {
            // connections of the AO class that end in this state
            Collection<IConnection> res = UtilitiesCollection.filter(
                    CollectionUtils.filterByType(((ActiveObjectClass) getParent()).getStateChartElements(), IConnection.class),
                    connection -> connection.getTarget() == this);
            // Matching is by identity and the result is an unmodifiable view; with no
            // ActiveObjectClass parent an empty list is returned.
            return Collections.unmodifiableCollection(res);
        }
        return Collections.emptyList();
    }

    @Override
    public Collection<IConnection> getOutgoingConnections() {
        if (getParent() != null && getParent() instanceof ActiveObjectClass) {
            // connections of the AO class that start in this state
            Collection<IConnection> res = UtilitiesCollection.filter(
                    CollectionUtils.filterByType(((ActiveObjectClass) getParent()).getStateChartElements(), IConnection.class),
                    connection -> connection.getSource() == this);
            return Collections.unmodifiableCollection(res);
        }
        return Collections.emptyList();
    }
}
