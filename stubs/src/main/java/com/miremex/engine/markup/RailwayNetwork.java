// Stand-in for the simulation runtime's RailwayNetwork: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class RailwayNetwork extends AbstractNetwork {
}
