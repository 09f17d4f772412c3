package com.miremex.objectmodel.elements.database;

import com.miremex.engine.database.DatabaseColumnTypeEnum;

/**
 * Represents database column of SQL type
 */
public class DatabaseColumnTypeSQL extends AbstractDatabaseColumnType {
	/**
	 * The caller-supplied text is passed through as the SQL type unchanged.
	 */
	public DatabaseColumnTypeSQL(String type) {
		super(DatabaseColumnTypeEnum.SQL, type);
	}
}
