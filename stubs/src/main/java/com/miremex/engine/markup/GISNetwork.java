// Stand-in for the simulation runtime's GISNetwork: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class GISNetwork extends AbstractNetwork {
}
