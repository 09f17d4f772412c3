/*
 * Contract for model objects that connections can start or end at. The default add and remove
 * methods only set or clear the connection's own endpoint, keep no list here, and throw on a null
 * connection.
 */
package com.miremex.objectmodel.elements.graphical.connections;

import java.util.Collection;
import java.util.Objects;

/**
 * Interface represents model object that can have connections from it
 * or to it.
 */
public interface IConnectable {
	
	default void addIncomingConnection(IConnection connection) {
		Objects.requireNonNull(connection);
		connection.setTarget(this);
	}
	
	default void removeIncomingConnection(IConnection connection) {
		Objects.requireNonNull(connection);
		// Clears the target without checking that it is currently this object.
		connection.setTarget(null);
	}
	
	default void addOutgoingConnection(IConnection connection) {
		Objects.requireNonNull(connection);
		connection.setSource(this);
	}

	default void removeOutgoingConnection(IConnection connection) {
		Objects.requireNonNull(connection);
		connection.setSource(null);
	}
	
	Collection<IConnection> getIncomingConnections();
	Collection<IConnection> getOutgoingConnections();
}
