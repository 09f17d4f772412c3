/*
 * Enumerates four width options: FULL, DEFAULT, HALF and NONE.
 */
package com.miremex.objectmodel.metadata.util;

public enum WidthPolicy {
	FULL,
	DEFAULT,
	HALF,
	NONE
}
