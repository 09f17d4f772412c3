package com.miremex.database.generation;

import com.miremex.database.util.DatabaseJDBCType;
import com.miremex.database.util.DatabaseUtils;
import com.miremex.engine.UtilitiesCollection;
import com.miremex.engine.database.DatabaseColumnTypeEnum;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.ParamValue;
import com.miremex.objectmodel.elements.database.AbstractDatabaseColumn;
import com.miremex.objectmodel.elements.database.AbstractDatabaseTable;
import com.miremex.objectmodel.elements.database.DatabaseQueryCodeValue;
import com.miremex.objectmodel.elements.database.DatabaseQueryCondition;
import com.miremex.objectmodel.elements.database.IDatabaseColumnType;
import com.miremex.objectmodel.elements.graphical.variables.CollectionVariable;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.references.ReferenceUtil;
import com.miremex.objectmodel.elements.util.ModelUtilities;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Set of utility functions to process query conditions
 */
class QueryConditionList {

    private static Set<String> knownTypeNames;

    static {
        Set<String> types = new HashSet<>();
        types.addAll(Arrays.asList("Byte", "Short", "Integer", "Long", "Float", "Double", "Boolean", "String"));
        // Runs before the primitive names are added, so only wrapper and String names get a
        // "java.lang." form, e.g. "java.lang.Integer" but never "java.lang.int".
        types.addAll(types.stream().map(t -> "java.lang." + t).collect(Collectors.toList()));
        types.addAll(Arrays.asList("byte", "short", "int", "long", "float", "double", "boolean"));
        // Fixed after class initialization; lookups never see a change.
        knownTypeNames = Collections.unmodifiableSet(types);
    }

    /**
     * The conditions of a query that take part in it: those with references to existing table
     * columns
     */
    static Collection<DatabaseQueryCondition> of(Collection<DatabaseQueryCondition> conditions) {
        return filterValidConditions(conditions);
    }

    /**
     * Filter conditions that have references to existing table columns
     */
    static Collection<DatabaseQueryCondition> filterValidConditions(Collection<DatabaseQueryCondition> conditions) {
        // Only the column reference is checked; a condition whose column reference is not OK is
        // dropped from the result.
        return UtilitiesCollection.filter(conditions, p -> ReferenceUtil.isOK(p.getColumnReference()));
    }


    /**
     * Finds type name for query code according parent object type.
     *
     * The type name is returned only if it is one of the known primitive, wrapper or String type names.
     *
     * @param codeValue the query code to find type for
     * @return the type name for query or code value parent object; null if type is not known
     */
    static String getElementTypeName(DatabaseQueryCodeValue codeValue) {
        String typeName = null;
        AbstractModelElement parent = codeValue.getParent();
        if(parent instanceof ParamValue) {
            Parameter p = ((ParamValue)parent).getParameter();
            if(p != null) {
                typeName = ModelUtilities.getGeneratedType(p);
            }
        } else if (parent instanceof CollectionVariable) {
            typeName = ((CollectionVariable) parent).getElementClass();
        }
        // Parent types other than ParamValue and CollectionVariable, a missing parameter or an
        // unlisted type all give null. For example, "java.util.Date" gives null, while "double" or
        // "java.lang.String" are returned unchanged.
        return knownTypeNames.contains(typeName) ? typeName : null;
    }

    /**
     * Returns type name for the specified query that are generated to java primitives.
     *
     * @param queryType the type of the query
     * @param columnReference reference to the returned table column
     * @return name of the generated primitive type or null if query is not generated to primitive
     */
    static String getPrimitiveTypeName(QueryType queryType, IReference<AbstractDatabaseColumn> columnReference) {
        String typeName = null;
        // Query types not listed here leave the result null.
        switch (queryType) {
            case SELECT_COUNT:
                typeName = "int";
                break;
            case SELECT_LIST_OF_VALUES:
            case SELECT_FIRST_VALUE:
            case SELECT_UNIQUE_VALUE:
                // Only SQL-typed columns are mapped; the reference check runs first so a broken
                // reference never reaches getElement().
                if(ReferenceUtil.isOK(columnReference) && columnReference.getElement().getType().getType() == DatabaseColumnTypeEnum.SQL) {
                    Class<?> type = DatabaseUtils.getJDBCType(columnReference.getElement().getType().getSQLType()).getJavaType();
                    // Only primitive Java types are kept: a column mapped to int.class gives
                    // "int", but one mapped to a wrapper or object class gives null.
                    typeName = (type != null) && (type.isPrimitive()) ? type.getName() : null;
                }
                break;
        }
        return typeName;
    }

    /**
     * Returns Query execute() call
     * @param typeName the name of type to generate fluent call
     * @return the query execute call string
     */
    static String buildExecuteCall(String typeName) {
        // With null the call has no argument, ".execute()"; with "int" it becomes
        // ".execute(int.class)".
        StringBuilder s = new StringBuilder();
        s.append(".execute(");
        if(typeName != null) {
            s.append(typeName);
            s.append(".class");
        }
        s.append(")");
        return s.toString();
    }

    /**
     * Returns the name of the <code>ResultSet</code> getter for the specified column type
     *
     * Returns null for unknown column types.
     */
    static String getResultSetGetter(IDatabaseColumnType queryColumnType) {
        switch (queryColumnType.getType()) {
            case SQL:
                DatabaseJDBCType jdbcType = DatabaseUtils.getJDBCType(queryColumnType.getSQLType());
                switch (jdbcType) {
                    case BOOLEAN:
                        return "getBoolean";
                    case BIT:
                        return "getBoolean";
                    case TINYINT:
                        return "getByte";
                    case SMALLINT:
                        return "getShort";
                    case INTEGER:
                        return "getInt";
                    case BIGINT:
                        return "getLong";
                    case FLOAT:
                        return "getDouble";
                    case REAL:
                        return "getDouble";
                    case DOUBLE:
                        return "getDouble";
                    case NUMERIC:
                        return "getBigDecimal";
                    case DECIMAL:
                        return "getBigDecimal";
                    case DATE:
                        return "getDate";
                    case TIME:
                        return "getTime";
                    case TIME_WITH_TIMEZONE:
                        return "getTime";
                    case TIMESTAMP:
                        return "getTimestamp";
                    case TIMESTAMP_WITH_TIMEZONE:
                        return "getTimestamp";
                    case BINARY:
                        return "getBytes";
                    case VARBINARY:
                        return "getBytes";
                    case LONGVARBINARY:
                        return "getBytes";
                    case CHAR:
                        return "getString";
                    case VARCHAR:
                        return "getString";
                    case LONGVARCHAR:
                        return "getString";
                    case NVARCHAR:
                        return "getString";
                    case LONGNVARCHAR:
                        return "getString";
                    case NCHAR:
                        return "getNCharacterStream";
                    case ARRAY:
                        return "getArray";
                    case BLOB:
                        return "getBlob";
                    case CLOB:
                        return "getClob";
                    case DATALINK:
                        return "getObject";
                    case NULL:
                        // there is no direct getter, so ResultSet.getObject() is used
                        return "getObject";
                    case OTHER:
                        return "getObject";
                    case JAVA_OBJECT:
                        return "getObject";
                    case DISTINCT:
                        return "getObject";
                    case STRUCT:
                        return "getObject";
                    case REF:
                        return "getRef";
                    case ROWID:
                        return "getRowId";
                    case NCLOB:
                        return "getNClob";
                    case SQLXML:
                        return "getSQLXML";
                    case REF_CURSOR:
                        return "getRef";
                }
                // A JDBC type not matched above falls through to the null result.
                break;

            // Non-SQL column types map to getters by kind of column, not by JDBC type.
            case OPTIONS_LIST:
                return "getOption";
            case CODE:
                return "getString";
        }
        return null;
    }

    /**
     * Finds reference to the database table by name
     * @param model the model to find table
     * @param tableName the table name
     * @return reference to the table with the specified name or null if table is not found
     */
    static IReference<AbstractDatabaseTable<?>> findTableReference(Model model, String tableName) {
        // Names are compared case-sensitively and the first matching table wins; a null name
        // matches nothing.
        for(AbstractDatabaseTable<?> t : model.getDatabase().getAbstractDatabaseTables()) {
            if(t.getName().equals(tableName)) {
                return ReferenceUtil.createReference(t);
            }
        }
        return null;
    }

    /**
     * Finds reference to table colum by query code value
     * @param model model the model to find table column
     * @param columnRefCode query code referencing table column
     * @return reference to the table column referenced by query code or null if column is not found
     */
    static IReference<AbstractDatabaseColumn> findColumnReference(Model model, String columnRefCode) {
        // The code must be exactly "table.column". A bare name or "schema.table.column" gives
        // null, and so does "table." because split drops trailing empty strings.
        String[] names = columnRefCode.split("\\.");
        if(names.length == 2) {
            IReference<AbstractDatabaseTable<?>> tableReference = findTableReference(model, names[0]);
            if (tableReference == null) {
                return null;
            }
            // First column with a matching name wins; an unknown column gives null even when the
            // table exists.
            for (AbstractDatabaseColumn c : tableReference.getElement().getColumns()) {
                if (c.getName().equals(names[1])) {
                    return ReferenceUtil.createReference(c);
                }
            }
        }
        return null;
    }
}
