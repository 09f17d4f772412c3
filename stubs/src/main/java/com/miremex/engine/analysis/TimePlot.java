// Stand-in for the simulation runtime's TimePlot: the supertypes and members this plug-in uses.
package com.miremex.engine.analysis;

public class TimePlot extends Chart {
}
