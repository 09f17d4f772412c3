// Stand-in for the simulation runtime's HistogramSmartData: the supertypes and members this plug-in uses.
package com.miremex.engine.analysis;

public class HistogramSmartData extends HistogramData {
}
