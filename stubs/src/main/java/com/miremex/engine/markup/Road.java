// Stand-in for the simulation runtime's Road: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class Road extends AbstractMarkup {
}
