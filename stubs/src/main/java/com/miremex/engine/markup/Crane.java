// Stand-in for the simulation runtime's Crane: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public abstract class Crane extends AbstractMarkup {
}
