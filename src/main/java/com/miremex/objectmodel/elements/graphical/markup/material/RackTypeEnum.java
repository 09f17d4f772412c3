/*
 * Five plain constants; CUSTOM, declared last, has ordinal 4.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

/**
 * Kind of rack of a RackStorage; the labels are in HumanReadableEnums.
 */
public enum RackTypeEnum {
	SELECTIVE, DRIVE_THROUGH, PUSH_BACK, GRAVITY, CUSTOM
}
