// Stand-in for the simulation runtime's Attractor: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class Attractor extends AbstractMarkup {
}
