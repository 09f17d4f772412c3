/*
 * Read-only view of a database column: only the name is required. The defaults report no unique,
 * auto-increment or not-null constraint, an empty default value and no foreign key.
 */
package com.miremex.objectmodel.elements.database;

public interface IDatabaseColumn extends IDatabaseElement {

    String getName();

    default boolean isUnique() {
        return false;
    }

    default boolean isAutoIncrement() {
        return false;
    }

    default boolean isNotNull() {
        return false;
    }

    default String getDefaultValue() {
        return "";
    }

    default Object getForeignKey() {
        return null;
    }

}
