// Stand-in for the simulation runtime's JibCrane: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class JibCrane extends Crane {
}
