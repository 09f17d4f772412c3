// Stand-in for the simulation runtime's PedFlowStatistics: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class PedFlowStatistics extends AbstractMarkup {
}
