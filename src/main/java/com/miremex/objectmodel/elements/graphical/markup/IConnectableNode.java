/*
 * Marks connectable elements that are also nodes of a Network.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.objectmodel.elements.graphical.connections.IConnectable;

public interface IConnectableNode extends IConnectable, INetworkElement<Network>{

}
