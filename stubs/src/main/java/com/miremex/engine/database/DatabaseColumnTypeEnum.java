// Stand-in for the simulation runtime's DatabaseColumnTypeEnum: the supertypes and members this plug-in uses.
package com.miremex.engine.database;

public enum DatabaseColumnTypeEnum {
	/** A plain SQL type. */
	SQL,
	/** Java code, kept as text. */
	CODE,
	/** A value of an option list. */
	OPTIONS_LIST
}
