package com.miremex.database.generation;

import com.miremex.database.util.DatabaseJDBCType;
import com.miremex.database.util.DatabaseUtils;
import com.miremex.objectmodel.OM8;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.ParamValue;
import com.miremex.engine.database.DatabaseColumnTypeEnum;
import com.miremex.objectmodel.elements.database.IDatabaseColumnType;
import com.miremex.objectmodel.elements.database.AbstractDatabaseColumn;
import com.miremex.objectmodel.elements.database.AbstractDatabaseTable;
import com.miremex.objectmodel.elements.database.DatabaseQueryCodeValue;
import com.miremex.objectmodel.elements.graphical.variables.CollectionVariable;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.references.ReferenceUtil;
import com.miremex.objectmodel.elements.util.ModelUtilities;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Helper methods for generating database query code.
 */
class DatabaseCodeHelper {
	private static Set<String> javaTypeNames;
	static { //different ways to write primitive types and their object representations
		Set<String> types = new HashSet<>();
		types.addAll(Arrays.asList("Byte", "Short", "Integer", "Long", "Float", "Double", "Boolean", "String"));
		// The wrapper names are collected into a list before addAll, because adding to the set
		// while streaming it would throw ConcurrentModificationException. The primitive names are
		// added only after this, so they get no java.lang prefix.
		types.addAll(types.stream().map(t -> "java.lang." + t).collect(Collectors.toList()));
		types.addAll(Arrays.asList("byte", "short", "int", "long", "float", "double", "boolean"));
		javaTypeNames = Collections.unmodifiableSet(types);
	}
	
	/**
	 * Returns the Java type of the parameter or collection element that the query is stored in. Java primitive types
	 * (including their object wrappers from java.lang) and String are taken verbatim (pass-through), other types are
	 * not supported and return null.
	 */
	static String getValueClassName(DatabaseQueryCodeValue query) {
		String result = null;
		AbstractModelElement field = query.getParent();
		if (field instanceof ParamValue) {
			Parameter p = ((ParamValue) field).getParameter();
			if (p != null) {
				result = ModelUtilities.getGeneratedType(p);
			}
		} else if (field instanceof CollectionVariable) {
			result = ((CollectionVariable) field).getElementClass();
		}
		// A null type, or any type outside the set (including java.lang-qualified primitives such
		// as java.lang.int, which are never added), gives null.
		return javaTypeNames.contains(result) ? result : null;
	}
		
	static String getResultJavaType(QueryType qt, IReference<AbstractDatabaseColumn> column) {
		String result = null;
		// Query types not listed here have no single typed result and return null.
		switch(qt) {
		case SELECT_UNIQUE_VALUE:
		case SELECT_FIRST_VALUE:
		case SELECT_LIST_OF_VALUES:
			// The column reference must resolve to an SQL-typed column. Code and option columns,
			// and broken references, leave the result null.
			if (ReferenceUtil.isOK(column) && column.getElement().getType().getType() == DatabaseColumnTypeEnum.SQL) {
				DatabaseJDBCType jdbcType = DatabaseUtils.getJDBCType(column.getElement().getType().getSQLType());
				Class<?> c = jdbcType.getJavaType();
				// Only primitive Java types are returned. Object types and unmapped JDBC types
				// give null, so the generated call passes no class.
				result = c == null || !c.isPrimitive() ? null : c.getName();
			}
			break;
		case SELECT_COUNT:
			// A count query is always read as a Java int.
			result = "int";			
			break;
		}
		return result;
	}
	
	/**
	 * For example, "int" produces ".execute(int.class)" and null produces ".execute()".
	 */
	static String getExecuteCallSuffix(String resultJavaType) {
		StringBuilder sb = new StringBuilder();
		sb.append(".execute(");
		if (resultJavaType != null) {
			sb.append(resultJavaType);
			sb.append(".class");
		}
		sb.append(")");
		return sb.toString(); 
	}
	
	/**
	 * Returns Java API method for getting values from result set for given column type. If no actual value is stored
	 * (Code/Options) generalVariant method is applicable, otherwise first SQL-DB variant.
	 */
	static String getResultSetGetter(IDatabaseColumnType ct) {
		String result = null; //TODO test all! 
		// A column type or JDBC type not handled below leaves the getter null.
		switch(ct.getType()) {
		case CODE:
			result = "getString";
			break;
		case SQL:
			DatabaseJDBCType jdbcType = DatabaseUtils.getJDBCType(ct.getSQLType());;
			switch(jdbcType) {
			case ARRAY:
				result = "getArray";
				break;
			case BIGINT:
				result = "getLong"; //can be .getObject, or mapped to Java long, java.math.BigInteger 
				break;
			case BINARY:
				result = "getBytes";
				break;
			case BIT:
			case BOOLEAN:
				result = "getBoolean";
				break;
			case BLOB:
				result = "getBlob";							
				break;
			case CHAR:						
				result = "getString";
				break;
			case CLOB:
				result = "getClob";
				break;
			case DATE:
				result = "getDate";
				break;
			case DECIMAL:
				result = "getBigDecimal"; //can be .getObject, or mapped to Java java.math.BigDecimal, java.math.BigInteger
				break;
			case DOUBLE:
				result = "getDouble"; //SQL float (precision) is to be mapped as Java double or float
				break;
			case FLOAT:
				result = "getDouble"; //SQL real is to be mapped as Java float
				break;
			case INTEGER:
				result = "getInt";
				break;
			case LONGNVARCHAR:
				result = "getString";
				break;
			case LONGVARBINARY:
				result = "getBytes";
				break;
			case LONGVARCHAR:
				result = "getString";
				break;
			case NCHAR:
				result = "getNCharacterStream"; //could when able use .getNString
				break;
			case NUMERIC:
				result = "getBigDecimal"; //can be .getObject, or mapped to Java java.math.BigDecimal, java.math.BigInteger
				break;
			case NVARCHAR:
				result = "getString"; //could when able use .getNString
				break;
			case OTHER:
			case NULL:
			case DISTINCT:
			case JAVA_OBJECT:
			case STRUCT:
			case DATALINK:
				result = "getObject";
				break;
			case REAL:
				result = "getDouble"; //SQL real is to be mapped as Java float, use method for JDBC float code instead
				break;
			case REF_CURSOR:
			case REF:
				result = "getRef";
				break;
			case ROWID:
				result = "getRowId";
				break;
			case SMALLINT:
				result = "getShort";
				break;
			case TIME:
			case TIME_WITH_TIMEZONE:
				result = "getTime";
				break;
			case TIMESTAMP:
			case TIMESTAMP_WITH_TIMEZONE:
				result = "getTimestamp";
				break;
			case TINYINT:
				result = "getByte";
				break;
			case VARBINARY:
				result = "getBytes";
				break;
			case VARCHAR:
				result = "getString";
				break;
			case NCLOB:
				result = "getNClob";
				break;
			case SQLXML:
				result = "getSQLXML";
				break;
			}
			break;
		case OPTIONS_LIST:
			// Option-list columns are read with getOption, which is not a standard JDBC ResultSet
			// method.
			result = "getOption";
			break;
		}
		return result;
	}
	
	static IReference<AbstractDatabaseTable<?>> findTableReference(Model model, String tableName){
		for (AbstractDatabaseTable<?> table : model.getDatabase().getAbstractDatabaseTables()) {
			// Matching is exact and case-sensitive. The first table found wins, and null is
			// returned when no table matches.
			if (table.getName().equals(tableName)) {
				return OM8.newReference(table);				
			}
		}
		return null;
	}
	
	static IReference<AbstractDatabaseColumn> findColumnReference(Model model, String parsedColumnQualifiedName){
		// The name must have exactly one dot, as in "orders.id". A name with no dot or with
		// several dots returns null.
		String tmp[] = parsedColumnQualifiedName.split("\\.");
		if (tmp.length != 2) {
			return null;
		} 
		IReference<AbstractDatabaseTable<?>> tableRef = findTableReference(model, tmp[0]);
		if (tableRef == null) {
			return null;
		}
		for (AbstractDatabaseColumn column : ((AbstractDatabaseTable<?>)tableRef.getElement()).getColumns()) {
			// The column name is compared exactly, and null is returned when the table has no such
			// column.
			if (column.getName().equals(tmp[1])) {
				return OM8.newReference(column);		
			}
		}				
		return null;
	}
}
