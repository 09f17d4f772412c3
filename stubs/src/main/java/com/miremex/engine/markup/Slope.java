// Stand-in for the simulation runtime's Slope: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class Slope extends AbstractMarkup {
}
