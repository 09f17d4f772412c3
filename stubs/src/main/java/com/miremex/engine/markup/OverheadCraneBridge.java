// Stand-in for the simulation runtime's OverheadCraneBridge: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class OverheadCraneBridge extends AbstractMarkup {
}
