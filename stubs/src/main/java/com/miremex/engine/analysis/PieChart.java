// Stand-in for the simulation runtime's PieChart: the supertypes and members this plug-in uses.
package com.miremex.engine.analysis;

public class PieChart extends Chart {
}
