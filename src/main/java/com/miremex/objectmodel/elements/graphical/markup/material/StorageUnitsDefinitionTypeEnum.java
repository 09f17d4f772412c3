/*
 * Two plain constants, NUMBER_OF_UNITS and then RACK_DEPTH, with ordinals 0 and 1.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

/**
 * Whether the rack units of a rack storage are given by their number or by the rack depth and aisle width.
 */
public enum StorageUnitsDefinitionTypeEnum {
	NUMBER_OF_UNITS, RACK_DEPTH
}
