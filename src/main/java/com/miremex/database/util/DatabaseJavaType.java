/*
 * Maps a Java class to the DatabaseJDBCType used to store it, one constant per class, and offers a
 * reverse lookup from a Class object. Each constant holds only its class and the linked
 * DatabaseJDBCType, so SQL definitions and defaults come from that linked constant.
 */
package com.miremex.database.util;

import java.math.BigDecimal;

/**
 * Java SQL type
 */
public enum DatabaseJavaType {

	/* ************************************************************** */
	/*                           LIST OF TYPES                        */
	/* ************************************************************** */

	BOOLEAN         (boolean.           class, DatabaseJDBCType.BOOLEAN),
	BYTE            (byte.              class, DatabaseJDBCType.TINYINT),
	SHORT           (short.             class, DatabaseJDBCType.SMALLINT),
	INTEGER         (int.               class, DatabaseJDBCType.INTEGER),
	LONG            (long.              class, DatabaseJDBCType.BIGINT),
	DOUBLE          (double.            class, DatabaseJDBCType.DOUBLE),
	/**
	 * BigDecimal maps to DECIMAL, whose definition carries size 100 and scale 10.
	 */
	BIGDECIMAL      (BigDecimal.        class, DatabaseJDBCType.DECIMAL),
	DATE            (java.sql.Date.     class, DatabaseJDBCType.DATE),
	TIME            (java.sql.Time.     class, DatabaseJDBCType.TIME),
	TIMESTAMP       (java.sql.Timestamp.class, DatabaseJDBCType.TIMESTAMP),
	BYTE_ARRAY      (byte[].            class, DatabaseJDBCType.LONGVARBINARY),
	/**
	 * Strings and byte arrays map to the long types, whose definitions carry no size.
	 */
	STRING          (String.            class, DatabaseJDBCType.LONGVARCHAR),
	OBJECT          (Object.            class, DatabaseJDBCType.OTHER);


	/* ***************************************************************** */
	/*                               PROPERTIES                          */
	/* ***************************************************************** */

	/**
	 * Type class.
	 */
	private final Class<?> javaType;

	/**
	 * Corresponding JDBC type.
	 */
	private final DatabaseJDBCType databaseJDBCType;

	/* ***************************************************************** */
	/*                               CONSTRUCTOR                         */
	/* ***************************************************************** */

	DatabaseJavaType(Class<?> javaType, DatabaseJDBCType databaseJDBCType) {
		this.javaType = javaType;
		this.databaseJDBCType = databaseJDBCType;
	}

	/* *********************************************************************** */
	/*                           PUBLIC NON-MODIFYING METHODS                  */
	/* *********************************************************************** */

	public Class<?> getJavaType() {
		return javaType;
	}

	public DatabaseJDBCType getDatabaseJDBCType() {
		return databaseJDBCType;
	}

	public static DatabaseJavaType valueOf(Class<?> javaType) {
		for (DatabaseJavaType type : values()) {
			// Matching uses equals on the exact class: Integer.class does not find INTEGER, which
			// holds int.class, and java.util.ArrayList does not fall back to OBJECT.
			if (type.getJavaType().equals(javaType)) {
				return type;
			}
		}
		// Reached for any unlisted class and for a null argument, since equals(null) is false.
		return null;
	}

}
