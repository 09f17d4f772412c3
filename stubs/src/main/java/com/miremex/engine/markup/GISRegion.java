// Stand-in for the simulation runtime's GISRegion: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class GISRegion extends AbstractMarkup {
}
