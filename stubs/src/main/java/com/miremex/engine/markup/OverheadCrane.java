// Stand-in for the simulation runtime's OverheadCrane: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class OverheadCrane extends Crane {
}
