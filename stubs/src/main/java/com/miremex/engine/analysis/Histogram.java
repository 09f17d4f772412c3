// Stand-in for the simulation runtime's Histogram: the supertypes and members this plug-in uses.
package com.miremex.engine.analysis;

public class Histogram extends Chart {
}
