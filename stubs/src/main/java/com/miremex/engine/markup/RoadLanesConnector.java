// Stand-in for the simulation runtime's RoadLanesConnector: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class RoadLanesConnector extends AbstractMarkup implements ISignalable {
}
