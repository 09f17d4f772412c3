/*
 * Service type of OMRackStorage: external service or stacker cranes.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

public enum StorageServiceTypeEnum {
	EXTERNAL, STACKER_CRANES
}
