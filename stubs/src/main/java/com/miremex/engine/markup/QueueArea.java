// Stand-in for the simulation runtime's QueueArea: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class QueueArea extends PolygonalNode {
}
