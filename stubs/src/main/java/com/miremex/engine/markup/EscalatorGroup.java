// Stand-in for the simulation runtime's EscalatorGroup: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class EscalatorGroup extends AbstractMarkup {
}
