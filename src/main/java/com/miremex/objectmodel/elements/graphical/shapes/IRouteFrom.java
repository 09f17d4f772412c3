/*
 * Supplies a precise draw2d point location together with the connectable GIS node that goes with
 * it.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.objectmodel.elements.graphical.markup.gis.IConnectableGISNode;

import org.eclipse.draw2d.geometry.PrecisionPoint;

public interface IRouteFrom {
   PrecisionPoint getLocation();
   IConnectableGISNode getNode();
}
