// Stand-in for the simulation runtime's LevelGate: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class LevelGate extends AbstractMarkup {
}
