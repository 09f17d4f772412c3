/*
 * Stacker crane mast type; mastCount maps SINGLE to 1 and DOUBLE to 2 masts.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

public enum StackerCraneMastTypeEnum {
	SINGLE, DOUBLE;

	public int mastCount() {
		int count;
		switch (this) {
			case SINGLE:
				count = 1;
				break;
			case DOUBLE:
				count = 2;
				break;
			default:
				throw new IncompatibleClassChangeError();
		}
		return count;
	}
}
