// Stand-in for the simulation runtime's ServicePoint: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class ServicePoint<Q> extends AbstractMarkup {
}
