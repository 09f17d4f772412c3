// Stand-in for the simulation runtime's ServiceLine: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class ServiceLine extends AbstractMarkup {
}
