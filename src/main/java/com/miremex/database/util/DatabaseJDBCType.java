/*
 * Maps each java.sql.JDBCType constant to a Java class, a default value and an optional column
 * size and scale, and builds a SQL type definition string from them once, at construction. The
 * constructors chain from three to five arguments and fill a missing size or scale with -1, which
 * isSizeable and isScalable treat as not applicable. Lookups go by vendor type number, by JDBCType
 * or by constant name; the first two scan the constants and return null when nothing matches.
 */
package com.miremex.database.util;

import java.math.BigDecimal;
import java.sql.JDBCType;

/**
 * JDBC SQL TYPES
 */
public enum DatabaseJDBCType {

	/* ************************************************************** */
	/*                           LIST OF TYPES                        */
	/* ************************************************************** */

	BOOLEAN             	  (JDBCType.BOOLEAN,              boolean.         class, false),
	/**
	 * With three arguments a literal 0 goes to the Object parameter, so BIT and the numeric types
	 * below it up to DOUBLE get an Integer 0 default, keep size and scale at -1, and get bare-name
	 * definitions.
	 */
	BIT                       (JDBCType.BIT,                  boolean.         class, 0),
	TINYINT                   (JDBCType.TINYINT,              byte.            class, 0),
	SMALLINT                  (JDBCType.SMALLINT,             short.           class, 0),
	INTEGER                   (JDBCType.INTEGER,              int.             class, 0),
	BIGINT                    (JDBCType.BIGINT,               long.            class, 0),
	FLOAT                     (JDBCType.FLOAT,                double.          class, 0),
	REAL                      (JDBCType.REAL,                 double.          class, 0),
	DOUBLE                    (JDBCType.DOUBLE,               double.          class, 0),
	/**
	 * Four arguments select the size constructor: size 100, scale -1 and an Integer 0 default,
	 * giving the definition NUMERIC(100).
	 */
	NUMERIC                   (JDBCType.NUMERIC,              BigDecimal.      class, 100, 0),
	/**
	 * Five arguments set size 100 and scale 10, so the definition becomes DECIMAL(100,10).
	 */
	DECIMAL                   (JDBCType.DECIMAL,              BigDecimal.      class, 100, 10, 0),
	DATE                      (JDBCType.DATE,                 java.sql.Date.   class, null),
	TIME                      (JDBCType.TIME,                 java.sql.Time.   class, null),
	TIMESTAMP                 (JDBCType.TIMESTAMP,            java.sql.Timestamp.class, null),
	BINARY                    (JDBCType.BINARY,               byte[].          class, null),
	VARBINARY                 (JDBCType.VARBINARY,            byte[].          class, null),
	LONGVARBINARY             (JDBCType.LONGVARBINARY,        byte[].          class, null),
	CHAR                      (JDBCType.CHAR,                 String.          class, 255, ""),
	VARCHAR                   (JDBCType.VARCHAR,              String.          class, 255, ""),
	LONGVARCHAR               (JDBCType.LONGVARCHAR,          String.          class, ""),
	/**
	 * Both the Java class and the default are null, so getJavaType returns null for this constant.
	 */
	NULL                      (JDBCType.NULL,                 null             ,      null),
	OTHER                     (JDBCType.OTHER,                Object.          class, null),
	JAVA_OBJECT               (JDBCType.JAVA_OBJECT,          Object.          class, null),
	NCHAR                     (JDBCType.NCHAR,                Object.          class, null),
	NVARCHAR                  (JDBCType.NVARCHAR,             Object.          class, null),
	LONGNVARCHAR              (JDBCType.LONGNVARCHAR,         Object.          class, null),
	DISTINCT                  (JDBCType.DISTINCT,             Object.          class, null),
	STRUCT                    (JDBCType.STRUCT,               Object.          class, null),
	ARRAY                     (JDBCType.ARRAY,                Object.          class, null),
	BLOB                      (JDBCType.BLOB,                 Object.          class, null),
	CLOB                      (JDBCType.CLOB,                 Object.          class, null),
	REF                       (JDBCType.REF,                  Object.          class, null),
	DATALINK                  (JDBCType.DATALINK,             Object.          class, null),
	ROWID                     (JDBCType.ROWID,                Object.          class, null),
	NCLOB                     (JDBCType.NCLOB,                Object.          class, null),
	SQLXML                    (JDBCType.SQLXML,               Object.          class, null),
	REF_CURSOR                (JDBCType.REF_CURSOR,           Object.          class, null),
	TIME_WITH_TIMEZONE        (JDBCType.TIME_WITH_TIMEZONE,   Object.          class, null),
	TIMESTAMP_WITH_TIMEZONE   (JDBCType.TIMESTAMP_WITH_TIMEZONE, Object.       class, null);



	/* ***************************************************************** */
	/*                               PROPERTIES                          */
	/* ***************************************************************** */

	/**
	 * JDBC type.
	 */
	private final JDBCType jdbcType;

	/**
	 * Java type class.
	 */
	private final Class<?> javaType;

	/**
	 * Returned by getDefaultValue exactly as given in the constant list: a Boolean, an Integer 0,
	 * an empty String or null.
	 */
	private final Object defaultValue;

	/**
	 * Column size.
	 * <p>The column size for this type. For numeric data this is the maximum precision.
	 * For character data this is the length in characters.
	 * For datetime datatypes this is the length in characters of the String
	 * representation (assuming the maximum allowed precision of the fractional
	 * seconds component).
	 * For binary data this is the length in bytes.
	 * -1 for data types where the column size is not applicable
	 */
	private final int size;
	/**
	 * Column scale.
	 * <p>The number of digits to the right of the decimal point for this type.
	 * -1 for data types where the scale is not applicable
	 */
	private final int scale;

	/**
	 * Default SQL type definition
	 */
	private final String sqlTypeDefinition;

	/* ***************************************************************** */
	/*                               CONSTRUCTOR                         */
	/* ***************************************************************** */

	DatabaseJDBCType(JDBCType jdbcType, Class<?> javaType, int size, int scale, Object defaultObject) {
		this.jdbcType = jdbcType;
		this.javaType = javaType;
		this.defaultValue = defaultObject;

		this.size = size;
		this.scale = scale;
		// Must run after jdbcType, size and scale are assigned, because the builder reads all
		// three; called earlier it would fail on the still-null jdbcType.
		this.sqlTypeDefinition = buildSqlTypeDefinition();
	}

	DatabaseJDBCType(JDBCType jdbcType, Class<?> javaType, int size, Object defaultObject) {
		this(jdbcType, javaType, size, -1, defaultObject);
	}

	DatabaseJDBCType(JDBCType jdbcType, Class<?> javaType, Object defaultObject) {
		// Passes -1 for size, and the chained constructor adds -1 for scale, so these types get a
		// bare-name definition.
		this(jdbcType, javaType, -1, defaultObject);
	}

	/* *********************************************************************** */
	/*                           PUBLIC NON-MODIFYING METHODS                  */
	/* *********************************************************************** */

	public JDBCType getJDBCType() {
		return jdbcType;
	}

	public Class<?> getJavaType() {
		return javaType;
	}

	public boolean isSizeable() {
		// -1 is the only sentinel; any other value, including 0, counts as a size.
		return (this.size != -1);
	}

	public boolean isScalable() {
		return (this.scale != -1);
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public static DatabaseJDBCType valueOf(int vendorType) {
		for (DatabaseJDBCType type : values()) {
			// getVendorTypeNumber returns an Integer that is unboxed here, so the match is
			// numeric; each constant wraps a distinct JDBCType, so at most one matches, e.g.
			// java.sql.Types.INTEGER finds INTEGER.
			if (type.jdbcType.getVendorTypeNumber() == vendorType) {
				return type;
			}
		}
		// Reached for a number that no constant carries, so callers have to check for null.
		return null;
	}

	public static DatabaseJDBCType valueOf(JDBCType jdbcType) {
		for (DatabaseJDBCType type : values()) {
			// Identity comparison suffices because JDBCType is an enum; a null argument matches
			// nothing and yields null, not the NULL constant.
			if (type.jdbcType == jdbcType) {
				return type;
			}
		}
		return null;
	}

	/**
	 * Upper-cases the name first if ignoreCase is set. Throws IllegalArgumentException if value is absent.
	 */
	public static DatabaseJDBCType valueOf(String name, boolean ignoreCase) {
		// A null name throws NullPointerException on either branch, from toUpperCase or from the
		// implicit enum valueOf; toUpperCase uses the default locale.
		return valueOf(ignoreCase ? name.toUpperCase() : name);
	}

	public String getDefaultSQLTypeDefinition() {
		return sqlTypeDefinition;
	}

	private String buildSqlTypeDefinition() {
		StringBuilder builder = new StringBuilder(jdbcType.toString());
		// Parentheses appear only when a size or a scale exists: DECIMAL gives DECIMAL(100,10),
		// VARCHAR gives VARCHAR(255), and DATE stays DATE.
		if (isSizeable() || isScalable()) {
			builder.append("(");
			if (isSizeable()) {
				builder.append(size);
				// The comma is written only when a scale follows the size.
				if (isScalable()) {
					builder.append(",");
				}
			}
			if (isScalable()) {
				builder.append(scale);
			}
			builder.append(")");
		}
		return builder.toString();
	}
}
