/*
 * Operators for a LogicalTreeNode: AND needs every operand true, OR needs at least one.
 */
package com.miremex.objectmodel.elements.graphical.variables;

public enum LogicalOperator {
	AND,
	OR
}
