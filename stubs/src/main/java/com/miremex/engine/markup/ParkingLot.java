// Stand-in for the simulation runtime's ParkingLot: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class ParkingLot extends AbstractMarkup {
}
