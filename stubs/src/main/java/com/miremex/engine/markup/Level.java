// Stand-in for the simulation runtime's Level: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class Level extends AbstractMarkup {
}
