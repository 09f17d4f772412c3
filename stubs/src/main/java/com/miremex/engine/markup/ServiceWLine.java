// Stand-in for the simulation runtime's ServiceWLine: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class ServiceWLine<S> extends AbstractMarkup {
}
