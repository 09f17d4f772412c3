// Stand-in for the simulation runtime's StackChart: the supertypes and members this plug-in uses.
package com.miremex.engine.analysis;

public class StackChart extends Chart {
}
