// Stand-in for the simulation runtime's GISPoint: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class GISPoint extends AbstractMarkup {
}
