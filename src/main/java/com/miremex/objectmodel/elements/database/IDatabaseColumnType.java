/*
 * Pairs a column type's SQL type text with its DatabaseColumnTypeEnum value.
 */
package com.miremex.objectmodel.elements.database;

import com.miremex.engine.database.DatabaseColumnTypeEnum;

public interface IDatabaseColumnType {

    String getSQLType();

    DatabaseColumnTypeEnum getType();

}
