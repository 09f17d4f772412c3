/*
 * An immutable value object that pairs an engine column-type enum with an SQL type string.
 * Equality and the hash both use the two fields. Equality also requires the exact same runtime
 * class, so instances of different subclasses with equal fields are never equal.
 */
package com.miremex.objectmodel.elements.database;

import com.miremex.engine.database.DatabaseColumnTypeEnum;

/**
 * Base column type.
 */
public class AbstractDatabaseColumnType implements IDatabaseColumnType {

    /**
     * The fields are final and set only by the protected constructor, so an instance's hash never
     * changes.
     */
    private final DatabaseColumnTypeEnum type;
    // sql type
    private final String sqlType;

    /**
     * Base constructor
     * @param type column type
     * @param sqlType SQL type
     */
    protected AbstractDatabaseColumnType(DatabaseColumnTypeEnum type, String sqlType){
        this.type = type;
        this.sqlType = sqlType;
    }

    @Override
    public DatabaseColumnTypeEnum getType() {
        return type;
    }

    @Override
    public String getSQLType() {
        return sqlType;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the usual 31-multiplier combination. A null sqlType contributes 0, so the hash is
        // defined when a field is null.
        result = prime * result + ((sqlType == null) ? 0 : sqlType.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Compares with getClass rather than instanceof, so a subclass instance never equals a
        // base-class instance with the same fields.
        if (getClass() != obj.getClass())
            return false;
        AbstractDatabaseColumnType other = (AbstractDatabaseColumnType) obj;
        // Two null sqlType values count as equal. Otherwise the strings must be equal.
        if (sqlType == null) {
            if (other.sqlType != null)
                return false;
        } else if (!sqlType.equals(other.sqlType))
            return false;
        // Compares the enum by identity, which is enough because each enum constant exists only
        // once.
        if (type != other.type)
            return false;
        return true;
    }
}
