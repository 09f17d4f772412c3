// Stand-in for the simulation runtime's TrafficLight: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class TrafficLight extends AbstractMarkup {
}
