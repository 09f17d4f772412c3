// Stand-in for the simulation runtime's RailwayTrack: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class RailwayTrack extends AbstractMarkup {
}
