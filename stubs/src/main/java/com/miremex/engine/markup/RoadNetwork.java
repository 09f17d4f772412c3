// Stand-in for the simulation runtime's RoadNetwork: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class RoadNetwork extends AbstractNetwork {
}
