// Stand-in for the simulation runtime's Histogram2D: the supertypes and members this plug-in uses.
package com.miremex.engine.analysis;

public class Histogram2D extends Chart {
}
