// Stand-in for the simulation runtime's StatisticsDiscrete: the supertypes and members this plug-in uses.
package com.miremex.engine.analysis;

import java.io.Serializable;

public class StatisticsDiscrete implements Serializable {
}
