// Stand-in for the simulation runtime's Lift: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class Lift extends AbstractMarkup {
}
