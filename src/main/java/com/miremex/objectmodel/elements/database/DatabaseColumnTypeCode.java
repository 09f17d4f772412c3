/*
 * Fixes the column type to the CODE kind, with a constant SQL type string passed to the base
 * class.
 */
package com.miremex.objectmodel.elements.database;

import com.miremex.engine.database.DatabaseColumnTypeEnum;

/**
 * Represents database column of CODE type
 */
public class DatabaseColumnTypeCode extends AbstractDatabaseColumnType {

	public DatabaseColumnTypeCode() {
		super(DatabaseColumnTypeEnum.CODE, "VARCHAR(16777216)");
	}
}
