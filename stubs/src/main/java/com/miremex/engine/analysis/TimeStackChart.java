// Stand-in for the simulation runtime's TimeStackChart: the supertypes and members this plug-in uses.
package com.miremex.engine.analysis;

public class TimeStackChart extends Chart {
}
