/*
 * Two plain constants; NUMBER_OF_BAYS has ordinal 0 and BAY_WIDTH ordinal 1.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

/**
 * Whether the bays of a rack storage are given by their number or by the bay (cell) width.
 */
public enum StorageBaysDefinitionTypeEnum {
	NUMBER_OF_BAYS, BAY_WIDTH
}
