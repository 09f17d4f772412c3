// Stand-in for the simulation runtime's ColorMappingOperator: the supertypes and members this plug-in uses.
package com.miremex.engine.analysis;

public enum ColorMappingOperator {
	GREATER, GREATER_OR_EQUALS, LESS, LESS_OR_EQUALS, EQUALS, NOT_EQUALS
}
