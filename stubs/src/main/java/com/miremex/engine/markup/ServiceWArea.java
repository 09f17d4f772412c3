// Stand-in for the simulation runtime's ServiceWArea: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class ServiceWArea extends AbstractMarkup {
}
