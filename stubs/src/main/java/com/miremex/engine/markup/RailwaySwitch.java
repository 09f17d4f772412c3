// Stand-in for the simulation runtime's RailwaySwitch: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class RailwaySwitch extends AbstractMarkup {
}
