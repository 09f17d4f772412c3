/*
 * Two kinds of stacker crane input/output system: conveyor or point node.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

public enum StackerCraneIOSystemTypeEnum {
	CONVEYOR, POINT_NODE
}
