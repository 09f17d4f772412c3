// Stand-in for the simulation runtime's PositionOnTrack: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class PositionOnTrack extends AbstractMarkup {
}
