// Stand-in for the simulation runtime's Pathway: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class Pathway extends AbstractMarkup {
}
