// Stand-in for the simulation runtime's Histogram2DData: the supertypes and members this plug-in uses.
package com.miremex.engine.analysis;

import java.io.Serializable;

public class Histogram2DData implements Serializable {
}
