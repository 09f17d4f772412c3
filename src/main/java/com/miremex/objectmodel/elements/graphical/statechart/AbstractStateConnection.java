/*
 * Abstract base joining the statechart element superclass with the IConnection interface, adding
 * no members itself.
 */
package com.miremex.objectmodel.elements.graphical.statechart;

import com.miremex.objectmodel.elements.graphical.connections.IConnection;

public abstract class AbstractStateConnection extends AbstractStateChartElement implements IConnection
{
}
