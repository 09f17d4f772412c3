// Stand-in for the simulation runtime's Plot: the supertypes and members this plug-in uses.
package com.miremex.engine.analysis;

public class Plot extends Chart {
}
