// Stand-in for the simulation runtime's StorageTank: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class StorageTank extends AbstractMarkup {
}
