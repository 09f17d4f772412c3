// Stand-in for the simulation runtime's Intersection: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class Intersection extends AbstractMarkup {
}
