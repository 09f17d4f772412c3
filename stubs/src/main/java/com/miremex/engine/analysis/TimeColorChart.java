// Stand-in for the simulation runtime's TimeColorChart: the supertypes and members this plug-in uses.
package com.miremex.engine.analysis;

public class TimeColorChart extends Chart {
}
