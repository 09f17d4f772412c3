/*
 * Three plain constants with no fields; FIFO has ordinal 0.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

/**
 * Order in which the units put into a rack cell are taken out of it.
 */
public enum RackSkuFlowTypeEnum {
	FIFO, LIFO, DOUBLE_ENTRY
}
