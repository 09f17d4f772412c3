// Stand-in for the simulation runtime's Pipe: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class Pipe extends AbstractMarkup {
}
