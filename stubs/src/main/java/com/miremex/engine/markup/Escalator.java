// Stand-in for the simulation runtime's Escalator: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class Escalator extends AbstractMarkup {
}
