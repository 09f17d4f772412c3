/*
 * Lists three crane kinds: one jib crane and two tower crane sizes.
 */
package com.miremex.objectmodel.elements.graphical.markup;

public enum CraneTypeEnum
{
	JIB_CRANE, TOWER_CRANE_BIG, TOWER_CRANE_MEDIUM
}
