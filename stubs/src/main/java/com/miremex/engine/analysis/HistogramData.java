// Stand-in for the simulation runtime's HistogramData: the supertypes and members this plug-in uses.
package com.miremex.engine.analysis;

import java.io.Serializable;

public abstract class HistogramData implements Serializable {
}
