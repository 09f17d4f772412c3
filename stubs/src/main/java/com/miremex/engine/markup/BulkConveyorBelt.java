// Stand-in for the simulation runtime's BulkConveyorBelt: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class BulkConveyorBelt extends AbstractMarkup {
}
