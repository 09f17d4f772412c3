// Stand-in for the simulation runtime's GISRoute: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class GISRoute extends AbstractMarkup {
}
