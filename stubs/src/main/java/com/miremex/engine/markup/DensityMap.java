// Stand-in for the simulation runtime's DensityMap: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class DensityMap extends AbstractMarkup {
}
