package com.miremex.objectmodel.elements.graphical.markup.material;

import com.miremex.objectmodel.elements.graphical.connections.IConnectable;

/**
 * Connectable node of a conveyor network.
 */
public interface IConnectableConveyorNode extends IConnectable, IMaterialElement {

}
