// Stand-in for the simulation runtime's DatabaseCustomType: the supertypes and members this plug-in uses.
package com.miremex.engine.database;

import java.io.Serializable;

/**
 * The non-SQL type of one table column: an option list or code.
 */
public class DatabaseCustomType implements Serializable {
	private final String tableName;
	private final String columnName;
	private final DatabaseColumnTypeEnum type;
	/** Full name of the option list, for OPTIONS_LIST. */
	private final String optionListName;

	private DatabaseCustomType(String tableName, String columnName, DatabaseColumnTypeEnum type, String optionListName) {
		this.tableName = tableName;
		this.columnName = columnName;
		this.type = type;
		this.optionListName = optionListName;
	}

	public static DatabaseCustomType createEnum(String tableName, String columnName, String optionListName) {
		return new DatabaseCustomType(tableName, columnName, DatabaseColumnTypeEnum.OPTIONS_LIST, optionListName);
	}

	public static DatabaseCustomType createCode(String tableName, String columnName) {
		return new DatabaseCustomType(tableName, columnName, DatabaseColumnTypeEnum.CODE, null);
	}
}
