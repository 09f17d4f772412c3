// Stand-in for the simulation runtime's UtilitiesColor: the supertypes and members this plug-in uses.
package com.miremex.engine.presentation;

/**
 * Color utilities; the named colors and their name lookups come from ColorConstants.
 */
public class UtilitiesColor extends ColorConstants {
}
