// Stand-in for the simulation runtime's HistogramSimpleData: the supertypes and members this plug-in uses.
package com.miremex.engine.analysis;

public class HistogramSimpleData extends HistogramData {
}
