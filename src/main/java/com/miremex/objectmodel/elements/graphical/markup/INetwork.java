/*
 * Marker interface with no methods for network types.
 */
package com.miremex.objectmodel.elements.graphical.markup;

public interface INetwork
{

}
