/*
 * Marks connectable nodes as GIS nodes without adding any methods.
 */
package com.miremex.objectmodel.elements.graphical.markup.gis;

import com.miremex.objectmodel.elements.graphical.connections.IConnectable;

public interface IConnectableGISNode extends IConnectable {
}
