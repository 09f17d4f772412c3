// Stand-in for the simulation runtime's AbstractNetwork: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public abstract class AbstractNetwork extends AbstractMarkup {
}
