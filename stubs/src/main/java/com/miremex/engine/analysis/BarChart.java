// Stand-in for the simulation runtime's BarChart: the supertypes and members this plug-in uses.
package com.miremex.engine.analysis;

public class BarChart extends Chart {
}
