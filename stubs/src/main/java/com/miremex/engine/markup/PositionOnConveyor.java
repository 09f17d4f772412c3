// Stand-in for the simulation runtime's PositionOnConveyor: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class PositionOnConveyor extends AbstractMarkup {
}
