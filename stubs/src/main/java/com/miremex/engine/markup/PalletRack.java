// Stand-in for the simulation runtime's PalletRack: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class PalletRack extends AbstractMarkup {
}
