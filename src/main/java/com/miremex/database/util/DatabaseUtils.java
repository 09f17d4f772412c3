/*
 * Static helpers that tie model elements to their database. They turn free-form names into
 * lowercase underscored SQL identifiers, parse and build SQL type strings, map those strings to
 * the DatabaseJDBCType enum and to Java classes, convert and bind values in prepared statements,
 * and work out which engine logging types and log views a model element feeds. Names go from
 * getValidInternalTableName or getValidColumnName through getValidUnderscoredDBIdentifier, which
 * checks the keyword sets, the log-table suffix, Java field-name rules and the reserved "al_"
 * prefix. Logging goes from getEngineLoggingTypes to getDatabaseLogViews to getLogViews, and
 * isLoggingOff reads the result. The only shared state is static: patterns and keyword sets built
 * when the class loads, plus workspace preferences that the yes/no dialogs read and that their "do
 * not show again" toggles switch off.
 */
package com.miremex.database.util;

import com.miremex.engine.Pair;
import com.miremex.engine.Presentable;
import com.miremex.engine.Utilities;
import com.miremex.engine.connectivity.Database;
import com.miremex.engine.database.DatabaseDescriptor;
import com.miremex.engine.database.DatabaseDescriptorFactory;
import com.miremex.engine.database.DatabaseLogViews;
import com.miremex.engine.database.DatabaseLoggingObjectDescriptor;
import com.miremex.engine.database.LoggingType;
import com.miremex.engine.database.ModelDatabase;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.MiremexWorkspace;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.database.AbstractDatabaseColumn;
import com.miremex.objectmodel.elements.database.AbstractDatabaseTable;
import com.miremex.objectmodel.elements.database.MireMexDatabase;
import com.miremex.objectmodel.elements.database.DatabaseColumn;
import com.miremex.objectmodel.elements.database.DatabaseColumnTypeOptionsList;
import com.miremex.objectmodel.elements.database.DatabaseTable;
import com.miremex.objectmodel.elements.database.DatabaseView;
import com.miremex.objectmodel.elements.database.IDatabaseColumnType;
import com.miremex.objectmodel.elements.database.IDatabaseManager;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.analysis.charts.AbstractPlot;
import com.miremex.objectmodel.elements.graphical.analysis.charts.AbstractTimeChart;
import com.miremex.objectmodel.elements.graphical.analysis.data.DataSet;
import com.miremex.objectmodel.elements.graphical.analysis.data.HistogramData;
import com.miremex.objectmodel.elements.graphical.analysis.data.Statistics;
import com.miremex.objectmodel.elements.graphical.event.AbstractEvent;
import com.miremex.objectmodel.elements.graphical.statechart.EntryPoint;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.options.OptionsList;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.support.indication.IndicatorReasonEnum;
import com.miremex.objectmodel.support.indication.IndicatorsUtils;
import com.miremex.preferences.MireMexPreferences;
import com.miremex.ui.DialogsMessages;
import com.miremex.ui.ExperimentLauncher;
import com.miremex.ui.ObjectModelElementNames;
import com.miremex.util.ErrorHandlingUtils;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.swt.widgets.Shell;

/**
 * All members are static. The keyword sets, the type-name map and the identifier patterns declared
 * near the bottom are filled when the class is loaded, so they are ready before any outside call
 * reaches a method here.
 */
public class DatabaseUtils {
    
    /**
     * Name of the properties file, relative to the model folder. isDatabaseExists treats its
     * presence alone as proof that the model's database exists, and getDatabaseSize counts it
     * together with the three files below.
     */
    public static final String DATABASE_PROPERTIES_FILE = ModelDatabase.DATABASE_DB_PATH + ".properties";
    
    /**
     * The script, data and log files share the properties file's base path and differ from it only
     * by extension.
     */
    private static final String databaseScriptFile = ModelDatabase.DATABASE_DB_PATH + ".script";

    private static final String databaseDataFile = ModelDatabase.DATABASE_DB_PATH + ".data";

    private static final String databaseLogFile = ModelDatabase.DATABASE_DB_PATH + ".log";
    
    /**
     * Every file whose size getDatabaseSize adds up; a file that is absent adds zero instead of
     * causing a failure.
     */
    private static final String[] databaseFiles = new String[] { DATABASE_PROPERTIES_FILE,
            databaseScriptFile,
            databaseDataFile,
            databaseLogFile
    };
    
    /**
     * Splits a type definition into the word before the parentheses and everything inside them:
     * "DECIMAL(10, 2)" gives "DECIMAL" and "10, 2". Callers use matches(), so the text must end at
     * the closing parenthesis, and a bare name such as "INTEGER" does not match.
     */
    private static final Pattern sqlTypePattern = Pattern.compile("^\\s*(\\w+)\\s*\\((.*)\\)");
    
    /**
     * Short names that getJavaType prefers over a class's canonical name. Only String is
     * registered, so it yields "String" instead of "java.lang.String".
     */
    private static final Map<Class<?>, String> javaTypeNames;
    
    public static final String HSQLDB_TABLE_TYPE_CACHED = "CACHED";
    
    /**
     * The lookup ignores case because the set holds upper-case words, so "order" and "Order" both
     * hit "ORDER". A null identifier throws NullPointerException from toUpperCase.
     */
    public static boolean isForbiddenSqlIdentifier(String identifier) {
        return forbiddenSqlKeywords.contains(identifier.toUpperCase());
    }

    /**
     * Validates the name as a Java field name at the given source and compliance levels through
     * JDT. Only ERROR severity counts as invalid, so a name that only draws a warning passes. A
     * Java keyword such as "class" is an error and makes getValidUnderscoredDBIdentifier append
     * "_db".
     */
    private static boolean isInvalidFieldName(String name){
        IStatus javaModelStatus = JavaConventions.validateFieldName(name, "1.6", "1.6");
        if (javaModelStatus.getSeverity() == IStatus.ERROR) {
            return true;
        }
        return false;
    }
    
    /**
     * Looks the name up, ignoring case, in the larger reserved-word set.
     * getValidUnderscoredDBIdentifier consults the smaller forbidden set instead, so a word found
     * here can still come out of name generation unchanged.
     */
    public static boolean isReservedSQLIdentifier(String identifier){
        return reservedSqlWords.contains(identifier.toUpperCase());
    }
    
    /**
     * Lower-cases with the default locale, which matches the all-lowercase form that
     * getValidUnderscoredDBIdentifier produces. A null name throws NullPointerException.
     */
    public static String getDBElementNameFromConnection(String name){
        String newName = name.toLowerCase();
        return newName;
    }
    
    /**
     * Falls back to the default table name whenever no identifier can be built, that is, for null,
     * empty or separator-only input such as "__".
     */
    public static String getValidInternalTableName(String name) {
        String tableName = getValidUnderscoredDBIdentifier(name);
        if (tableName == null) {
            tableName = ObjectModelElementNames.defaultTableName;
        }
        return tableName;
    }
    
    /**
     * Same fallback rule as getValidInternalTableName, using the default column name.
     */
    public static String getValidColumnName(String name) {
        String columnName = getValidUnderscoredDBIdentifier(name);
        if (columnName == null) {
            columnName = ObjectModelElementNames.defaultColumnName;
        }
        return columnName;
    }
    
    /**
     * Builds the identifier in stages: mark upper-case runs with "_", collapse separator runs,
     * trim one underscore from each end, lower-case, then add "_db" or "db_" to avoid clashes.
     * "MyTable Name" becomes "_My_Table _Name", then "_My_Table_Name", then "my_table_name" after
     * trimming and lowering. A run of capitals stays together, so "XMLParser" becomes "xmlparser".
     */
    public static String getValidUnderscoredDBIdentifier(String name) {
        String newName = name;
        // Null or empty input has no identifier; callers such as getValidColumnName turn this null
        // into a default name.
        if (name == null || name.equals("")) {
            return null;
        }
        // "_$0" puts the matched run back after the underscore, so no letters are lost and only a
        // separator is added.
        newName = upperCaseRunPattern.matcher(newName).replaceAll("_$0");
        // An underscore is neither a letter nor a digit, so existing underscores merge with
        // neighbouring spaces or symbols into one "_". After this step at most one underscore can
        // sit at either end, which is why a single trim below is enough.
        newName = nonIdentifierCharPattern.matcher(newName).replaceAll("_");
        
        int start = 0;
        int end = newName.length();
        // newName is not empty here, because both replacements turn a non-empty string into a
        // non-empty one.
        if (newName.charAt(0) == '_') {
            // cut starting underscore
            start++;
        }
        if (newName.charAt(end - 1) == '_') {
            // cut ending underscore
            end--;
        }
        // Start reaching end means the name collapsed to a lone "_", as with input "#", so nothing
        // usable is left.
        if (start < end) {
            newName = newName.substring(start, end).toLowerCase();
        } else {
            return null;
        }
        if(newName.equals("")){
            return null;
        }
        
        // The suffix is added before the prefix test. "Order" becomes "order" and then "order_db".
        // "event_log" becomes "event_log_db", so it cannot pass for a log table name. "class"
        // fails the Java field check and becomes "class_db".
        if (isForbiddenSqlIdentifier(newName) || isLogTableName(newName) || isInvalidFieldName(newName)) {
            newName += "_db";
        }
        
        // A leading digit or the reserved "al_" prefix gets "db_" in front: "al_count" becomes
        // "db_al_count", while "al_id" is left as it is. A digit-led name also fails the Java
        // field check above, so "2nd" becomes "db_2nd_db".
        if (Character.isDigit(newName.charAt(0)) || isReservedMireMexTableName(newName)){
            newName = "db_" + newName;
        }
        
        return newName;
    }
    
    /**
     * Accepts only names already in the form getValidUnderscoredDBIdentifier produces: a letter
     * first, then letters, digits or underscores, all lower case. "my_table" passes; "My_table",
     * "2x" and "" fail. The keyword sets are not checked here.
     */
    public static boolean isValidUnderscoredIdentifier(String name) {
        Matcher validityMatcher = validIdentifierPattern.matcher(name);
        if (validityMatcher.matches()) {
            String lowercaseName = name.toLowerCase();
            return lowercaseName.equals(name);
        }
        return false;
    }

    /**
     * Puts "Q" in front of the table name as stored, so "orders" gives "Qorders"; case is not
     * changed.
     */
    public static String getDBQClassName(AbstractDatabaseTable<?> table) {
        return "Q" + table.getName();
    }

    /**
     * Returns the type word when the definition has parentheses and the input unchanged otherwise:
     * "VARCHAR(255)" gives "VARCHAR", and "INTEGER" gives "INTEGER".
     */
    public static String getSQLTypeName(String sqlType) {
        Matcher m = sqlTypePattern.matcher(sqlType);
        if (m.matches()) {
            return m.group(1);
        }
        return sqlType;
    }
    
    /**
     * Reads the first number in the parentheses: "DECIMAL(10, 2)" gives 10, and a bare "INTEGER"
     * gives 0. A non-numeric first parameter, or empty parentheses, throws NumberFormatException
     * from Integer.valueOf.
     */
    public static int getSQLTypeSize(String sqlType) {
        Matcher m = sqlTypePattern.matcher(sqlType);
        if (m.matches()) {
            String[] params = m.group(2).split(",");
            return Integer.valueOf(params[0].trim());
        }
        return 0;
    }
    
    /**
     * Reads the second number in the parentheses when there is one: "DECIMAL(10, 2)" gives 2,
     * while "VARCHAR(255)" and "INTEGER" give 0.
     */
    public static int getSQLTypeScale(String sqlType) {
        Matcher m = sqlTypePattern.matcher(sqlType);
        if (m.matches()) {
            String[] params = m.group(2).split(",");
            if (params.length > 1) {
                return Integer.valueOf(params[1].trim());
            }
        }
        return 0;
    }
    
    /**
     * The exact text "VARCHAR(16777216)" maps to LONGVARCHAR; every other definition is reduced to
     * its type word. Enum valueOf is case-sensitive and throws IllegalArgumentException for a word
     * that is not a constant, so "varchar(10)" fails.
     */
    public static DatabaseJDBCType getJDBCType(String sqlType) {
        String typeName;
        if("VARCHAR(16777216)".equals(sqlType)){
            typeName = "LONGVARCHAR";
        } else {
            typeName = getSQLTypeName(sqlType);
        }
        return DatabaseJDBCType.valueOf(typeName);
    }
    
    /**
     * Builds the reverse of the parsers above from a numeric type code: the type name alone, with
     * (size), or with (size, scale), depending on the type's sizeable and scalable flags. A type
     * that is both, given size 10 and scale 2, yields its name followed by "(10, 2)", which
     * getSQLTypeSize and getSQLTypeScale read back as 10 and 2.
     */
    public static String createSQLType(int sqlType, int columnSize, int scale) {
        StringBuilder sb = new StringBuilder();
        DatabaseJDBCType type = DatabaseJDBCType.valueOf(sqlType);
        sb.append(type.name());
        if (type.isSizeable() || type.isScalable()) {
            sb.append("(");
            if (type.isSizeable()) {
                sb.append(columnSize);
            }
            if(type.isScalable()){
                sb.append(", ");
                sb.append(scale);
            }
            sb.append(")");
        }
        return sb.toString();
    }
    
    /**
     * Cuts the package prefix with its dot, and the trailing dot with the column name, out of the
     * full name. With package "pkg", column "col" and full name "pkg.orders.col" (14 characters),
     * substring(4, 10) gives "orders". The full name must have that shape or substring throws.
     */
    public static String getTableName(IReference<DatabaseColumn> colRef) {
        String pkg = colRef.getPackageReference().getElementName();
        String name = colRef.getElementName();
        String full = colRef.getFullName();
        return full.substring(pkg.length() + 1, full.length() - name.length() - 1);
    }
    
    public static String getColumnName(IReference<DatabaseColumn> colRef) {
        return colRef.getElementName();
    }
    
    /**
     * Only parameters without a standard SQL type qualify. The first options list whose name
     * equals the parameter's type yields the model's Java package plus that name, so type "Color"
     * in package "model" gives "model.Color". No match gives null.
     */
    public static String getSQLCustomType(Parameter param, Model m) {
        if (null != getSQLType(param)) {
            return null;
        }
        String pkgForBuild = m.getJavaPackageName();
        String paramType = param.getType();
        for (OptionsList ev : m.getOptionsLists()) {
            if (ev.getName().equals(paramType)) {
                return pkgForBuild + "." + ev.getName();
            }
        }
        return null;
    }

    /**
     * Maps a parameter's standard Java type name to the column type it is stored in: String goes
     * to LONGVARCHAR and Date to TIMESTAMP. Any other name, such as an options-list type, gives
     * null.
     */
    private static DatabaseJDBCType getJDBCTypeForParameter(Parameter param) {
        String stype = ModelUtilities.getStandardType(param);
        switch (stype) {
        case "boolean":
            return DatabaseJDBCType.BOOLEAN;

        case "long":
            return DatabaseJDBCType.BIGINT;

        case "int":
            return DatabaseJDBCType.INTEGER;

        case "double":
            return DatabaseJDBCType.DOUBLE;

        case "short":
            return DatabaseJDBCType.SMALLINT;

        case "float":
            return DatabaseJDBCType.REAL;

        case "byte":
            return DatabaseJDBCType.TINYINT;

        case "String":
            return DatabaseJDBCType.LONGVARCHAR;
            
        case "Date":
            return DatabaseJDBCType.TIMESTAMP;
        default:
            return null;
        }
    }

    /**
     * Null also means "no standard type": getSQLCustomType and getParametersFromAOC test for it
     * before looking at options lists.
     */
    public static String getSQLType(Parameter param) {
        DatabaseJDBCType type = getJDBCTypeForParameter(param);
        if (type == null) {
            return null;
        }
        return type.getDefaultSQLTypeDefinition();
    }
    
    /**
     * Resolves the same qualified name as getSQLCustomType back to the options list object and
     * wraps it in a ClassReference. A parameter with a standard type, or with no matching list,
     * gives null, and hasSameType compares this result with the column's list reference.
     */
    public static IReference<?> getCustomTypeRef(Parameter param, Model m) {
        String sqlType = getSQLCustomType(param, m);
        if (null != sqlType) {
            String pkgForBuild = m.getJavaPackageName();
            for (OptionsList ev : m.getOptionsLists()) {
                if (sqlType.equals(pkgForBuild + "." + ev.getName())) {
                    return new ClassReference<>(ev);
                }
            }
            return null;
        }
        return null;
    }
    
    /**
     * Turns a column type into a Java type name: String maps to "String" through javaTypeNames,
     * and every other class to its canonical name, which getParameterType compares with
     * Timestamp's.
     */
    public static String getJavaType(AbstractDatabaseColumn column) {
        Class<?> klass = getJavaClass(column);
        String name = javaTypeNames.get(klass);
        if(name != null){
            return name;
        }
        return klass.getCanonicalName();
    }

    public static Class<?> getJavaClass(AbstractDatabaseColumn column) {
        return getJavaClass(column.getType());
    }

    /**
     * The Java class comes from the enum constant for the column's SQL type. getJDBCType throws
     * IllegalArgumentException for a type word that is not a constant.
     */
    public static Class<?> getJavaClass(IDatabaseColumnType columnType) {
        DatabaseJDBCType type = getJDBCType(columnType.getSQLType());
        if (type != null) {
            return type.getJavaType();
        }
        return Object.class;
    }
    
    /**
     * Coerces a value toward the Java form that setValueInPreparedStatement casts to. Numbers are
     * narrowed with the Number methods, so 3.7 becomes 3 for INTEGER and 300 wraps to 44 for
     * TINYINT; strings are parsed. Any exception, including a parse failure or a null value in the
     * VARCHAR branch, returns the input unchanged, so "3.7" stays a String for INTEGER.
     */
    public static Object autoConvert(Object value, DatabaseJDBCType targetType) {
        try {
            switch (targetType) {
            case TINYINT:
                if (value instanceof Number) {
                    return ((Number) value).byteValue();
                } else if (value instanceof String) {
                    return Byte.valueOf((String) value);
                } else {
                    return value;
                }
            case SMALLINT:
                if (value instanceof Number) {
                    return ((Number) value).shortValue();
                } else if (value instanceof String) {
                    return Short.valueOf((String) value);
                } else {
                    return value;
                }
            case INTEGER:
                if (value instanceof Number) {
                    return ((Number) value).intValue();
                } else if (value instanceof String) {
                    return Integer.valueOf((String) value);
                } else {
                    return value;
                }
            case BIGINT:
                if (value instanceof Number) {
                    return ((Number) value).longValue();
                } else if (value instanceof String) {
                    return Long.valueOf((String) value);
                } else {
                    return value;
                }
            case REAL:
                if (value instanceof Number) {
                    return ((Number) value).floatValue();
                } else if (value instanceof String) {
                    return Float.valueOf((String) value);
                } else {
                    return value;
                }
            case DOUBLE:
                if (value instanceof Number) {
                    return ((Number) value).doubleValue();
                } else if (value instanceof String) {
                    return Double.valueOf((String) value);
                } else {
                    return value;
                }
            case VARCHAR:
            case LONGVARCHAR:
                // For character columns any object becomes its toString() text.
                return value.toString();
            // BOOLEAN, NUMERIC, date, time, timestamp and binary targets are not converted, so the
            // caller must already supply a Boolean, BigDecimal, Date, Time, Timestamp or byte[].
            default:
                return value;
            }
        } catch (Exception e) {
            return value;
        }
    }
    
    /**
     * A null value is bound with setNull using the vendor type number of the constant's JDBC type,
     * so no cast is attempted. Otherwise the value is converted and then cast to the setter's
     * type. A value autoConvert could not change, such as the String "abc" for INTEGER, fails with
     * ClassCastException.
     */
    public static void setValueInPreparedStatement(DatabaseJDBCType type, PreparedStatement ps, int parameterIndex, Object value) throws SQLException {
        if (value == null) {
            ps.setNull(parameterIndex, type.getJDBCType().getVendorTypeNumber());
            return;
        }
        // Conversion has to come before the casts below: an Integer bound to a BIGINT parameter,
        // for example, becomes a Long here.
        value = DatabaseUtils.autoConvert(value, type);
        switch (type) {
        case BOOLEAN:
            ps.setBoolean(parameterIndex, (Boolean) value);
            return;

        case TINYINT:
            ps.setByte(parameterIndex, (Byte) value);
            return;

        case SMALLINT:
            ps.setShort(parameterIndex, (Short) value);
            return;

        case INTEGER:
            ps.setInt(parameterIndex, (Integer) value);
            return;

        case BIGINT:
            ps.setLong(parameterIndex, (Long) value);
            return;

        case REAL:
            ps.setFloat(parameterIndex, (Float) value);
            return;

        case DOUBLE:
            ps.setDouble(parameterIndex, (Double) value);
            return;

        case NUMERIC:
            ps.setBigDecimal(parameterIndex, (BigDecimal) value);
            return;

        case DATE:
            ps.setDate(parameterIndex, (Date) value);
            return;

        case TIME:
            ps.setTime(parameterIndex, (Time) value);
            return;

        case TIMESTAMP:
            ps.setTimestamp(parameterIndex, (Timestamp) value);
            return;

        case BINARY:
            ps.setBytes(parameterIndex, (byte[]) value);
            return;

        case VARCHAR:
            ps.setString(parameterIndex, (String) value);
            return;

        case LONGVARCHAR:
            ps.setString(parameterIndex, (String) value);
            return;

        // Types without a dedicated setter go through setObject with the target type number, which
        // leaves the conversion to the driver.
        default:
            ps.setObject(parameterIndex, value, type.getJDBCType().getVendorTypeNumber());
            return;
        }
    }
    
    /**
     * Auto-commit is switched off so that everything the executor runs is committed once, as one
     * unit. A SQLException or a runtime exception triggers the rollback and is rethrown. Auto-commit is always true
     * afterwards, whatever it was before the call.
     */
    public static void executeInTransaction(Connection conn, ISQLExecutor exe) throws SQLException {
        try {
            conn.setAutoCommit(false);
            exe.execute(conn);
            conn.commit();
        }catch(SQLException | RuntimeException e){
            conn.rollback();
            throw e;
        }finally{
            conn.setAutoCommit(true);
        }
    }
    
    /**
     * A DatabaseTable counts as used when some log view that is not excluded from the build lists
     * a logging object with the table's name. Any other kind of table counts as used while the
     * database's logging is on and the table itself is not excluded.
     */
    public static boolean isLogTableUsed(AbstractDatabaseTable table){
        if(table instanceof DatabaseTable){
            for(DatabaseView view : table.getModel().getDatabase().getLogViews()){
                if(!view.isExcludeFromBuild()){
                    // The enum constant is looked up by the view's name, and its reference
                    // descriptors are compared with the table by name.
                    DatabaseLogViews logView = DatabaseLogViews.value(view.getName());
                    DatabaseLoggingObjectDescriptor[] refs = logView.getReferences();
                    for(DatabaseLoggingObjectDescriptor ref : refs){
                        if(ref.getName().equals(table.getName())){
                            return true;
                        }
                    }
                }
            }
            return false;
        }else{
            if(table.getModel().getDatabase().isLogging() && !table.isExcludeFromBuild()){
                return true;
            }
            return false;
        }
    }
    
    /**
     * Null-safe and case-sensitive: "events_log" is a log table name, but "events_LOG" and null
     * are not. getValidUnderscoredDBIdentifier lower-cases first, so its check sees the lower-case
     * form.
     */
    public static boolean isLogTableName(String tableName){
        if(tableName != null && tableName.endsWith("_log")){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Every name starting with "al_" is reserved except exactly "al_id", the name
     * isInternalAutoIncrementColumn looks for. "al_" alone counts as reserved. A null name throws
     * NullPointerException.
     */
    public static boolean isReservedMireMexTableName(String name){
        if(name.startsWith("al_") && ! name.equals("al_id")){
            return true;
        }
        return false;
    }
    
    /**
     * Normalises value text by column type code. For FLOAT, REAL and DOUBLE, one pair of enclosing
     * single quotes is removed and the number is printed without an exponent: "'1E+3'" gives
     * "1000" and "2.50" stays "2.50"; non-numeric text throws NumberFormatException. For character
     * types, doubled quotes are undone and outer quotes dropped: "'it''s'" gives "it's", and "''"
     * gives the empty string.
     */
    public static String formatValue(String value, int jdbcType){
        if(value == null){
            return null;
        }
        DatabaseJDBCType type = DatabaseJDBCType.valueOf(jdbcType);
        switch (type) {
            case FLOAT:
            case REAL:
            case DOUBLE:
                if(value.length()>=2){
                    if(value.startsWith("'") && value.endsWith("'")){
                        value = value.substring(1, value.length()-1);
                    }
                }
                return new BigDecimal(value).toPlainString();
            case CHAR:
            case VARCHAR:
            case LONGVARCHAR:
                return value.replaceAll("''", "'").replaceAll("(^')|('$)", "");
            default:
                return value;
        }
    }
    
    /**
     * Candidates are the columns of every table other than the given column's own, plus those of
     * every log table. The column itself is skipped, and only unique columns whose type equals the
     * given column's are kept. An empty list means no such column exists.
     */
    public static List<DatabaseColumn> getUniqueKeyColumns(DatabaseColumn column){
        MireMexDatabase db = column.getModel().getDatabase();
        return Stream.
                concat(db.getTables().stream().filter(t -> t!=column.getParent()), db.getLogTables().stream()).
                flatMap(t->t.getColumns().stream()).
                filter(c->c!=column && c.isUnique() && c.getType().equals(column.getType())).
                collect(Collectors.toList());
    }
    
    /**
     * Reads the preference that decides whether the internal auto-increment column is listed;
     * filterAutoincrementColumns reads it once per column.
     */
    public static boolean isInternalAutoIncrementColumnShown() {
        return MireMexPreferences.getPreferenceStore().getBoolean("MireMex.ShowUniqueAutoIncrementColumnId");
    }

    /**
     * Only a DatabaseColumn that is auto-increment and named exactly "al_id" counts. That is the
     * one "al_" name isReservedMireMexTableName leaves free.
     */
    public static boolean isInternalAutoIncrementColumn(AbstractDatabaseColumn column) {
        boolean bIsInternalAutoIncrementColumn = false;
        if (column instanceof DatabaseColumn && ((DatabaseColumn)column).isAutoIncrement()
                && "al_id".equals(column.getName())) {
            bIsInternalAutoIncrementColumn = true;
        }
        return bIsInternalAutoIncrementColumn;
    }
    
    /**
     * Returns a new list and leaves the input untouched. With the preference on, every column is
     * kept; otherwise columns matching isInternalAutoIncrementColumn are removed and the rest keep
     * their order.
     */
    public static <T extends AbstractDatabaseColumn> List<T> filterAutoincrementColumns(List<? extends T> columns) {
        return columns.stream().filter(column -> {
            return isInternalAutoIncrementColumnShown() || !(column instanceof DatabaseColumn) || !isInternalAutoIncrementColumn(column);
        }).collect(Collectors.toList());
    }
    
    /**
     * Keeps, in declaration order, the parameters that can be stored in a column: those with a
     * standard SQL type or with a type named after one of the model's options lists.
     */
    public static List<Parameter> getParametersFromAOC(ActiveObjectClass aoc){
        List<Parameter> list = new ArrayList<>();
        for(Parameter prop : aoc.getParameters()){
            if(getSQLCustomType(prop, prop.getModel()) != null || getSQLType(prop) != null){
                list.add(prop);
            }
        }
        return list;
    }
    
    /**
     * Requires an exact type match between a parameter and a column. Code columns never match.
     * Options-list columns match only the same list, and a parameter with a standard type is
     * compared as a null reference. SQL columns need the same enum constant, so an int parameter
     * matches INTEGER but not BIGINT.
     */
    public static boolean hasSameType(Parameter param, AbstractDatabaseColumn column, Model m){
            switch(column.getType().getType()){
            case CODE:
                return false;
            case OPTIONS_LIST:
                DatabaseColumnTypeOptionsList type = (DatabaseColumnTypeOptionsList)column.getType();
                return type.getOptionListRef().equals(getCustomTypeRef(param, m));
            case SQL:
                DatabaseJDBCType jdbcType1 = getJDBCTypeForParameter(param);
                DatabaseJDBCType jdbcType2 = getJDBCType(column.getType().getSQLType());
                if(jdbcType1 == jdbcType2){
                    return true;
                }else{
                    return false;
                }
            default:
                return false;
            }
    }
    
    /**
     * Differs from hasSameType only for SQL columns. When ModelUtilities.isNumericType accepts
     * both the parameter's standard type and the column's Java type name, the pair is compatible,
     * so an int parameter can go into a DOUBLE column if both names count as numeric. Otherwise
     * the enum constants must be equal.
     */
    public static boolean hasCompatibleType(Parameter param, AbstractDatabaseColumn column, Model m){
            switch(column.getType().getType()){
            case CODE:
                return false;
            case OPTIONS_LIST:
                DatabaseColumnTypeOptionsList type = (DatabaseColumnTypeOptionsList)column.getType();
                return type.getOptionListRef().equals(getCustomTypeRef(param, m));
            case SQL:
                String stype1 = ModelUtilities.getStandardType(param);
                String stype2 = getJavaType(column);
                if(ModelUtilities.isNumericType(stype1) && ModelUtilities.isNumericType(stype2)){
                    return true;
                }
                DatabaseJDBCType jdbcType1 = getJDBCTypeForParameter(param);
                DatabaseJDBCType jdbcType2 = getJDBCType(column.getType().getSQLType());
                if(jdbcType1 == jdbcType2){
                    return true;
                }else{
                    return false;
                }
            default:
                return false;
            }
    }
    
    /**
     * Reverses the parameter-to-column mapping. Code columns give "double" and options-list
     * columns give the list's name. SQL columns give their Java type name, with java.sql.Timestamp
     * turned back into "Date" to mirror the Date-to-TIMESTAMP rule in getJDBCTypeForParameter. Any
     * other kind gives "String".
     */
    public static String getParameterType(AbstractDatabaseColumn column){
        switch(column.getType().getType()){
        case CODE:
            return "double";
        case OPTIONS_LIST:
            DatabaseColumnTypeOptionsList type = (DatabaseColumnTypeOptionsList)column.getType();
            return type.getOptionListRef().getElementName();
        case SQL:
            String t = DatabaseUtils.getJavaType(column);
            if(Timestamp.class.getCanonicalName().equals(t)){
                return "Date";
            }else{
                return t;
            }
        default:
            return "String";
        }
    }
    
    public static boolean isDatabaseExists(Model model) {
        return isDatabaseExists(model.getModelFolder());
    }
    
    /**
     * Only the properties file is checked; this returns true even when the script, data and log
     * files are absent.
     */
    public static boolean isDatabaseExists(String dbFolder) {
        File f = new File(dbFolder, DatabaseUtils.DATABASE_PROPERTIES_FILE);
        return f.exists();
    }
    
    /**
     * Adds up the byte lengths of the database files in the model folder; the result is zero when
     * none of them exist.
     */
    public static long getDatabaseSize(Model model) {
        long size = 0;
        for (String fileName : databaseFiles) {
            File file = new File(model.getModelFolder(), fileName);
            if (file.exists()) {
                size += file.length();
            }
        }
        return size;
    }
    
    /**
     * Builds, but does not open, a Yes/No dialog with a toggle. Yes is the default button, and
     * message and toggleState set the checkbox text and its initial state. No title image is set;
     * only the standard image for dialogImageType is shown.
     */
    public static MessageDialogWithToggle createYesNoToggleDialog(Shell shell, String title, String text,
            int dialogImageType, String message, boolean toggleState) {
        MessageDialogWithToggle dlg = new MessageDialogWithToggle(shell, title, null, text, dialogImageType,
                new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL }, 0, message, toggleState);
        return dlg;
    }
    
    /**
     * Same Yes/No layout without a toggle, also returned unopened with Yes as the default button.
     */
    public static MessageDialog createYesNoDialog(Shell shell, String title, String text, int dialogImageType) {
        MessageDialog dlg = new MessageDialog(shell, title, null, text, dialogImageType,
                new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL }, 0);
        return dlg;
    }
    
    /**
     * When question dialogs are switched off, nothing is shown and YES_ID is returned as if the
     * user agreed. Otherwise the dialog blocks until it is closed. Ticking the toggle turns the
     * preference off for later calls, but the current answer is still returned.
     */
    public static int showYesNoQuestionDialog(Shell shell, String title, String text, int dialogImageType) {
        if (!isShowQuestionDialogs())
            return IDialogConstants.YES_ID;
        MessageDialogWithToggle dlg = createYesNoToggleDialog(shell, title, text, dialogImageType,
                DialogsMessages.doNotShowAgain, false);
        dlg.open();
        // The toggle state is read only after open() returns, that is, once the user has closed
        // the dialog.
        boolean isClicked = dlg.getToggleState();
        if (isClicked) {
            setShowQuestionDialogs(false);
        }
        return dlg.getReturnCode();
    }
    
    /**
     * Same flow as showYesNoQuestionDialog, but governed by the potential-data-loss preference, so
     * switching one off leaves the other unaffected.
     */
    public static int showPotetialDataLossYesNoDialog(Shell shell, String title, String text, int dialogImageType) {
        if (!isShowPotentialDataLossDialogs())
            return IDialogConstants.YES_ID;
        MessageDialogWithToggle dlg = createYesNoToggleDialog(shell, title, text, dialogImageType,
                DialogsMessages.doNotShowAgain, false);
        dlg.open();
        boolean isClicked = dlg.getToggleState();
        if (isClicked) {
            setShowPotentialDataLossDialogs(false);
        }
        return dlg.getReturnCode();
    }
    
    /**
     * This dialog has no toggle, so it can be turned off only through setShowDataLossDialogs and
     * not from within the dialog.
     */
    public static int showDataLossYesNoDialog(Shell shell, String title, String text, int dialogImageType) {
        if (!isShowDataLossDialogs())
            return IDialogConstants.YES_ID;
        MessageDialog dlg = createYesNoDialog(shell, title, text, dialogImageType);
        dlg.open();
        return dlg.getReturnCode();
    }
    
    /**
     * Asks a yes/no question listing the dependent objects before the given text.
     * 
     * @param dependencies
     *            keys name the dependent objects as "first.second"
     * @param existingLogTables
     *            further dependent object names
     */
    public static int showDependencyYesNoQuestion(Shell shell, String title, String text,
            Map<Pair<String, String>, Pair<String, String>> dependencies, Set<String> existingLogTables) {
        // The values of the dependencies map are not used; only its keys and the log table names
        // are listed.
        StringBuilder message = new StringBuilder();
        message.append("Dependent object exist: ");
        // One flag spans both loops, so commas separate entries across them. The key ("orders",
        // "customer_id") and the log table "events_log" give "Dependent object exist:
        // orders.customer_id, events_log". The order follows the iteration order of the map and
        // the set.
        boolean first = true;
        for (Pair<String, String> tables : dependencies.keySet()) {
            String table1 = tables.getFirst();
            String table2 = tables.getSecond();
            if (first) {
                first = false;
            } else {
                message.append(", ");
            }
            message.append(table1).append(".").append(table2);
        }
        for (String table : existingLogTables) {
            if (first) {
                first = false;
            } else {
                message.append(", ");
            }
            message.append(table);
        }
        message.append("\n\n");
        message.append(text);
        // Shown as a question dialog under the question preference, so with questions switched off
        // it returns YES_ID without showing the dependencies.
        return showYesNoQuestionDialog(shell, title, message.toString(), MessageDialog.QUESTION);
    }
    
    /**
     * Each getter and setter pair below backs one dialog switch in the workspace preference store.
     * showYesNoQuestionDialog and showPotetialDataLossYesNoDialog call the matching setter when
     * their toggle is ticked.
     */
    public static boolean isShowDataLossDialogs(){
        return MireMexPreferences.getPreferenceStore().getBoolean("MireMex.ShowDataLossDialogs");
    }
    
    public static void setShowDataLossDialogs(boolean enabled){
        MireMexPreferences.getPreferenceStore().setValue("MireMex.ShowDataLossDialogs", enabled);
    }
    
    public static boolean isShowPotentialDataLossDialogs(){
        return MireMexPreferences.getPreferenceStore().getBoolean("MireMex.ShowPotentialDataLossDialogs");
    }
    
    public static void setShowPotentialDataLossDialogs(boolean enabled){
        MireMexPreferences.getPreferenceStore().setValue("MireMex.ShowPotentialDataLossDialogs", enabled);
    }
    
    public static boolean isShowQuestionDialogs(){
        return MireMexPreferences.getPreferenceStore().getBoolean("MireMex.ShowDatabaseQuestions");
    }
    
    public static void setShowQuestionDialogs(boolean enabled){
        MireMexPreferences.getPreferenceStore().setValue("MireMex.ShowDatabaseQuestions", enabled);
    }
    
    /**
     * Export needs both at least one exported table reference and an export resource; if either is
     * missing, export is not allowed.
     */
    public static boolean isExportAllowed(Model m){
        MireMexDatabase database = m.getDatabase();
        if(!database.getExportedTablesReferences().isEmpty() && database.getExportExcelResource() != null){
            return true;
        }
        return false;
    }
    
    /**
     * Integer preference read straight from the store; a key with no stored or default value gives
     * 0.
     */
    public static int getPreferenceSizeOfCachedTable() {
        return MireMexPreferences.getPreferenceStore().getInt("MireMex.CachedTableRowCountId");
    }
    
    /**
     * Picks logging types by the element's class. The if-else chain stops at the first matching
     * branch, so branch order decides for a class that fits more than one. Every non-empty result
     * also contains the general LOGGING type, so an event gives LOGGING_EVENTS and LOGGING. An
     * unrecognised class gives an empty, immutable set.
     */
    public static Set<LoggingType> getEngineLoggingTypes(AbstractModelElement ame) {
        Set<LoggingType> loggingTypes = new HashSet<>();

        Class<?> klass = ame.getClass();

        if (AbstractEvent.class.isAssignableFrom(klass)) {
            loggingTypes.add(LoggingType.LOGGING_EVENTS);
        } else if (ActiveObjectClass.class.isAssignableFrom(klass)) {
            loggingTypes.add(LoggingType.LOGGING_AGENT_MESSAGES);
            loggingTypes.add(LoggingType.LOGGING_AGENT_MOVEMENT);
            loggingTypes.add(LoggingType.LOGGING_AGENT_PARAMETERS);
        } else if (EmbeddedObject.class.isAssignableFrom(klass)) {
            // For embedded objects the types depend on which library class they instantiate, which
            // getEmbeddedLoggingTypes works out.
            loggingTypes.addAll(getEmbeddedLoggingTypes((EmbeddedObject) ame));
        } else if (EntryPoint.class.isAssignableFrom(klass)) {
            loggingTypes.add(LoggingType.LOGGING_STATECHARTS);
        } else if (Statistics.class.isAssignableFrom(klass)) {
            loggingTypes.add(LoggingType.LOGGING_STATISTICS);
        } else if (DataSet.class.isAssignableFrom(klass) || AbstractPlot.class.isAssignableFrom(klass) || AbstractTimeChart.class.isAssignableFrom(klass)) {
            loggingTypes.add(LoggingType.LOGGING_DATASETS);
        } else if (HistogramData.class.isAssignableFrom(klass)){
            loggingTypes.add(LoggingType.LOGGING_HISTOGRAMS);
        } else {
            return Collections.emptySet();
        }
        loggingTypes.add(LoggingType.LOGGING);
        return loggingTypes;
    }
    
    /**
     * Chooses by the library package and class name in the embedded object's class reference. A
     * fluid-library object gets only fluid statistics, and every other library gets the two
     * flowchart types. A ResourcePool from the process-modeling library therefore ends up with
     * both resource types plus both flowchart types, four in all.
     */
    private static Set<LoggingType> getEmbeddedLoggingTypes(EmbeddedObject eobj) {
        Set<LoggingType> loggingTypes = new HashSet<>();
        String libId = eobj.getAocReference().getPackageReference().getElementName();
        if ("com.miremex.libraries.processmodeling".equals(libId) && "ResourcePool".equals(eobj.getAocReference().getElementName())) {
            loggingTypes.add(LoggingType.LOGGING_RESOURCE_UNIT_STATES);
            loggingTypes.add(LoggingType.LOGGING_RESOURCE_UTILIZATION);
        }
        if ("com.miremex.libraries.fluid".equals(libId)) {
            loggingTypes.add(LoggingType.LOGGING_FLUID_STATISTICS);
        }
        else {
            loggingTypes.add(LoggingType.LOGGING_FLOWCHART_ENTRIES);
            loggingTypes.add(LoggingType.LOGGING_FLOWCHART_PROCESS_STATES);
        }
        return loggingTypes;
    }

    /**
     * A view is included when any of its logging types is in the given set; break stops at the
     * first hit, and the set holds each view once. Null or empty input gives an immutable empty
     * set, and only that result rejects additions.
     */
    public static Set<DatabaseLogViews> getDatabaseLogViews(Set<LoggingType> engineLoggingTypes) {
        if (engineLoggingTypes == null || engineLoggingTypes.isEmpty())
            return Collections.emptySet();

        DatabaseLogViews[] DBviews = DatabaseLogViews.values();
        Set<DatabaseLogViews> result = new HashSet<>(DBviews.length);
        for (DatabaseLogViews v : DBviews) {
            for (LoggingType l : v.getLoggingTypes()) {
                if (engineLoggingTypes.contains(l)) {
                    result.add(v);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Turns the enum constants into the database's DatabaseView objects by name. A constant with
     * no view of that name in the database is dropped without notice.
     */
    public static Set<DatabaseView> getLogViews(MireMexDatabase database, Set<DatabaseLogViews> viewSet) {
        if (viewSet == null || viewSet.isEmpty())
            return Collections.emptySet();

        Set<String> viewNames = viewSet.stream().map(DatabaseLogViews::getName).collect(Collectors.toSet());

        return database.getLogViews().stream().filter(v -> viewNames.contains(v.getName())).collect(Collectors.toSet());
    }

    /**
     * Chains the three steps for one element: its logging types, the enum views that declare any
     * of them, and the matching DatabaseView objects of its model's database.
     */
    public static Set<DatabaseView> getLogViews(AbstractModelElement ame) {
        return getLogViews(ame.getModel().getDatabase(), getDatabaseLogViews(getEngineLoggingTypes(ame)));
    }
    
    /**
     * True when the database carries at least one indicator with the connection-timed-out reason.
     */
    public static boolean hasConnectionTimedOutIndicator(MireMexDatabase database) {
        return !IndicatorsUtils.findIndicators(database, IndicatorReasonEnum.CONNECTION_TIMED_OUT, false).isEmpty();
    }

    /**
     * True when the database carries at least one indicator with the database-script-error reason.
     */
    public static boolean hasErrorInDatabaseScriptIndicator(MireMexDatabase database) {
        return !IndicatorsUtils.findIndicators(database, IndicatorReasonEnum.ERROR_IN_DATABASE_SCRIPT, false).isEmpty();
    }

    /**
     * Asks the user first, and only OK leads to a new connection attempt through
     * getConnection(model, true). An SQLException from that attempt is shown in an error dialog
     * instead of being thrown.
     */
    public static void reconnect(Model model) {
        int result = MiremexWorkspace.getWorkspace().getUIManager().showConnectionTimedOutDialog(model);
        if (result == MessageDialog.OK) {
            try {
                MiremexWorkspace.getWorkspace().getDatabaseManager().getConnection(model, true);
            } catch (SQLException e) {
                ErrorHandlingUtils.showErrorDialog(e.getLocalizedMessage());
            }
        }
    }
    
    /**
     * Logging counts as off when the database's logging is disabled, or when every log view tied
     * to the element is excluded from the build.
     */
    public static <T extends AbstractModelElement> boolean isLoggingOff(T ame) {
        if(!ame.getModel().getDatabase().isLogging()){
            return true;
        }
        Set<DatabaseView> logViews = DatabaseUtils.getLogViews(ame);
        // An empty set means the element feeds no view, and that case is reported as logging on,
        // not off.
        if(logViews == null || logViews.isEmpty()){
            return false;
        }
        Set<DatabaseView> logViewsForAnimated = DatabaseUtils.getLogViews(ame);
        for(DatabaseView view : logViewsForAnimated){
            if(!view.isExcludeFromBuild()){
                return false;
            }
        }
        return true;
    }
    
    /**
     * Does nothing for a model whose database is not in use. An experiment launched from this
     * model's Java project, compared by identity, is stopped before the shutdown. An SQLException
     * from the shutdown is rethrown unchecked.
     */
    public static void shutdownDatabaseIfNeeded(Model model){
        IDatabaseManager manager = MiremexWorkspace.getWorkspace().getDatabaseManager();
        if(!manager.isDatabaseUsed(model)){
            return;
        }
        ExperimentLauncher launcher = ExperimentLauncher.getInstance();
        if(launcher.isRunning() && launcher.getJavaProject() == model.getJavaProjectForBuild()){
            // stop the running experiment of this model before shutting the database down
            launcher.terminate();
        }
        try {
            manager.shutdownIfExists(model);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Builds the runtime connection object from the modelling element. The file case resolves the
     * file name against the model folder, throws if the file is missing and passes no login. The
     * MS_SQL_SERVER case passes driver, host and database name, and the OTHER case passes driver
     * and connection URL. Any further database type throws IllegalStateException.
     */
    public static Database createEngineDatabase(com.miremex.objectmodel.elements.graphical.connectivity.Database db, Presentable presentable){
        switch(db.getDatabaseType()){
        case EXCEL_ACCESS:
            return new Database(presentable, db.getName(),
                    DatabaseUtils.getAbsoluteDBFileName(db),
                    null, db.getPassword().toCharArray());
        case MS_SQL_SERVER:
            return new Database(presentable, db.getName(),
                    db.getJdbcDriverClassName(), db.getHost(),
                    db.getDatabaseName(), db.getLogin(), db.getPassword()
                    .toCharArray());
        case OTHER:
            return new Database(presentable, db.getName(),
                    db.getJdbcDriverClassName(), db.getConnectionURL(),
                    db.getLogin(), db.getPassword().toCharArray());
        default:
            throw new IllegalStateException();
        }
    }
    
    /**
     * Same three cases as createEngineDatabase, but producing a descriptor through
     * DatabaseDescriptorFactory and passing the password as a String instead of a char array. Any
     * other type reaches the IllegalStateException after the switch.
     */
    public static DatabaseDescriptor createDatabaseDescriptor(com.miremex.objectmodel.elements.graphical.connectivity.Database db){
        switch(db.getDatabaseType()){
        case EXCEL_ACCESS:
                return DatabaseDescriptorFactory.createFileDescriptor(
                        getAbsoluteDBFileName(db), null, db.getPassword());
        case MS_SQL_SERVER:
                return DatabaseDescriptorFactory.createMSSQLDescriptor(db.getHost(),
                        db.getDatabaseName(), db.getLogin(), db.getPassword());
        case OTHER:
                return DatabaseDescriptorFactory.createCustomDescriptor(db.getJdbcDriverClassName(), db.getConnectionURL(), db.getLogin(), db.getPassword());
        }
        throw new IllegalStateException();
    }
    
    /**
     * Resolves the file name and throws when the file cannot be found.
     */
    public static String getAbsoluteDBFileName(com.miremex.objectmodel.elements.graphical.connectivity.Database db) {
        return getAbsoluteDBFileName(db, true);
    }
    
    public static String getAbsoluteDBFileName(com.miremex.objectmodel.elements.graphical.connectivity.Database db, boolean throwExceptionIfNotExists) {
        return getAbsoluteDBFileName(db.getModel(), db.getFileName(), throwExceptionIfNotExists);
    }
    
    /**
     * A blank name throws. A name that already exists as given, absolute or relative to the
     * working directory, is returned unchanged. Otherwise it is resolved against the model folder
     * and made canonical. With the flag set, a missing file or a directory there throws; without
     * it, the canonical path is returned even when nothing exists at it.
     */
    public static String getAbsoluteDBFileName(Model model, String fileName, boolean throwExceptionIfNotExists) {
        if (fileName == null || fileName.trim().length() == 0) {
            throw new RuntimeException("Database file is not specified");
        } else if (new File(fileName).exists()) {
            // an existing path is used as is
        } else {
            File absFile = new File(model.getModelFolder(), fileName);
            if (throwExceptionIfNotExists && (!absFile.exists() || absFile.isDirectory())) {
                throw new RuntimeException("Database file is not found");
            }
            fileName = Utilities.getCanonicalPath(absFile);
        }
        return fileName;
    }
    
    /**
     * Checks whether the first type can be assigned from second. Both classes can be of the primitive type.
     * Only double and int are supported as the first type.
     */
    public static final boolean isSecondClassAssignableToFirst(Class<?> firstClass, Class<?> secondClass){
        // Only primitive class objects match, so a boxed class such as Double.class as the second
        // argument gives false. double accepts every numeric primitive and char; int accepts long,
        // int, byte, short and char, but not float or double.
        if(firstClass.equals(double.class)){
            return Stream.of(long.class, int.class, byte.class, short.class, char.class, double.class, float.class).
                    anyMatch(c -> secondClass.equals(c));
        }else if(firstClass.equals(int.class)){
            return Stream.of(long.class, int.class, byte.class, short.class, char.class).
                    anyMatch(c -> secondClass.equals(c));
        }else{
            // Any first class other than double or int is reported through
            // ErrorHandlingUtils.error and answered with false.
            ErrorHandlingUtils.error("unimplemented");
            return false;
        }
    }
    
    /**
     * Upper-case words that make getValidUnderscoredDBIdentifier append "_db"; the static block
     * below fills the set.
     */
    private static final Set<String> forbiddenSqlKeywords;
    
    /**
     * Larger set of upper-case words, read only by isReservedSQLIdentifier.
     */
    private static final Set<String> reservedSqlWords;
    
    /**
     * Matches any run of characters that are neither Unicode letters nor digits, so spaces,
     * punctuation and underscores all collapse into one "_": "a - b" and "a__b" both become "a_b".
     */
    private static final Pattern nonIdentifierCharPattern = Pattern.compile("[^\\p{L}\\d]+");
    
    /**
     * Matches runs of Unicode upper-case letters. Each run gets one underscore in front, which is
     * what splits "MyTable" into "_My_Table".
     */
    private static final Pattern upperCaseRunPattern = Pattern.compile("\\p{Lu}+");
    
    /**
     * The first character must be a Unicode letter, so accented names pass; later characters may
     * also be digits or underscores.
     */
    private static final Pattern validIdentifierPattern = Pattern.compile("[\\p{L}][\\p{L}\\d_]*");
    
    static{
        // Only String gets a short name; every other Java class falls back to its canonical name
        // in getJavaType.
        javaTypeNames = new HashMap<>();
        javaTypeNames.put(String.class, "String");
        
        // Words are stored in upper case because isForbiddenSqlIdentifier upper-cases its argument
        // before the lookup; a lower-case entry here could never match.
        forbiddenSqlKeywords = new HashSet<>();
        forbiddenSqlKeywords.add("ALL");
        forbiddenSqlKeywords.add("AND");
        forbiddenSqlKeywords.add("ANY");
        forbiddenSqlKeywords.add("AS");
        forbiddenSqlKeywords.add("AT");
        forbiddenSqlKeywords.add("AVG");
        forbiddenSqlKeywords.add("BETWEEN");
        forbiddenSqlKeywords.add("BOTH");
        forbiddenSqlKeywords.add("BY");
        forbiddenSqlKeywords.add("CALL");
        forbiddenSqlKeywords.add("CASE");
        forbiddenSqlKeywords.add("CAST");
        forbiddenSqlKeywords.add("COALESCE");
        forbiddenSqlKeywords.add("CORRESPONDING");
        forbiddenSqlKeywords.add("CONVERT");
        forbiddenSqlKeywords.add("COUNT");
        forbiddenSqlKeywords.add("CREATE");
        forbiddenSqlKeywords.add("CROSS");
        forbiddenSqlKeywords.add("DEFAULT");
        forbiddenSqlKeywords.add("DISTINCT");
        forbiddenSqlKeywords.add("DROP");
        forbiddenSqlKeywords.add("ELSE");
        forbiddenSqlKeywords.add("EVERY");
        forbiddenSqlKeywords.add("EXISTS");
        forbiddenSqlKeywords.add("EXCEPT");
        forbiddenSqlKeywords.add("FOR");
        forbiddenSqlKeywords.add("FROM");
        forbiddenSqlKeywords.add("FULL");
        forbiddenSqlKeywords.add("GRANT");
        forbiddenSqlKeywords.add("GROUP");
        forbiddenSqlKeywords.add("HAVING");
        forbiddenSqlKeywords.add("IN");
        forbiddenSqlKeywords.add("INNER");
        forbiddenSqlKeywords.add("INTERSECT");
        forbiddenSqlKeywords.add("INTO");
        forbiddenSqlKeywords.add("IS");
        forbiddenSqlKeywords.add("JOIN");
        forbiddenSqlKeywords.add("LEFT");
        forbiddenSqlKeywords.add("LEADING");
        forbiddenSqlKeywords.add("LIKE");
        forbiddenSqlKeywords.add("MAX");
        forbiddenSqlKeywords.add("MIN");
        forbiddenSqlKeywords.add("NATURAL");
        forbiddenSqlKeywords.add("NOT");
        forbiddenSqlKeywords.add("NULLIF");
        forbiddenSqlKeywords.add("ON");
        forbiddenSqlKeywords.add("ORDER");
        forbiddenSqlKeywords.add("OR");
        forbiddenSqlKeywords.add("OUTER");
        forbiddenSqlKeywords.add("PRIMARY");
        forbiddenSqlKeywords.add("REFERENCES");
        forbiddenSqlKeywords.add("RIGHT");
        forbiddenSqlKeywords.add("SELECT");
        forbiddenSqlKeywords.add("SET");
        forbiddenSqlKeywords.add("SOME");
        forbiddenSqlKeywords.add("STDDEV_POP");
        forbiddenSqlKeywords.add("STDDEV_SAMP");
        forbiddenSqlKeywords.add("SUM");
        forbiddenSqlKeywords.add("TABLE");
        forbiddenSqlKeywords.add("THEN");
        forbiddenSqlKeywords.add("TO");
        forbiddenSqlKeywords.add("TRAILING");
        forbiddenSqlKeywords.add("TRIGGER");
        forbiddenSqlKeywords.add("UNION");
        forbiddenSqlKeywords.add("UNIQUE");
        forbiddenSqlKeywords.add("USING");
        forbiddenSqlKeywords.add("VALUES");
        forbiddenSqlKeywords.add("VAR_POP");
        forbiddenSqlKeywords.add("VAR_SAMP");
        forbiddenSqlKeywords.add("WHEN");
        forbiddenSqlKeywords.add("WHERE");
        forbiddenSqlKeywords.add("WITH");
        
        // Entries are upper case for the same reason, since isReservedSQLIdentifier upper-cases
        // before its lookup.
        reservedSqlWords = new HashSet<String>();
        reservedSqlWords.add("ABS");
        reservedSqlWords.add("ALL");
        reservedSqlWords.add("ALLOCATE");
        reservedSqlWords.add("ALTER");
        reservedSqlWords.add("AND");
        reservedSqlWords.add("ANY");
        reservedSqlWords.add("ARE");
        reservedSqlWords.add("ARRAY");
        reservedSqlWords.add("AS");
        reservedSqlWords.add("ASENSITIVE");
        reservedSqlWords.add("ASYMMETRIC");
        reservedSqlWords.add("AT");
        reservedSqlWords.add("ATOMIC");
        reservedSqlWords.add("AUTHORIZATION");
        reservedSqlWords.add("AVG");
        reservedSqlWords.add("BEGIN");
        reservedSqlWords.add("BETWEEN");
        reservedSqlWords.add("BIGINT");
        reservedSqlWords.add("BINARY");
        reservedSqlWords.add("BLOB");
        reservedSqlWords.add("BOOLEAN");
        reservedSqlWords.add("BOTH");
        reservedSqlWords.add("BY");
        reservedSqlWords.add("CALL");
        reservedSqlWords.add("CALLED");
        reservedSqlWords.add("CARDINALITY");
        reservedSqlWords.add("CASCADED");
        reservedSqlWords.add("CASE");
        reservedSqlWords.add("CAST");
        reservedSqlWords.add("CEIL");
        reservedSqlWords.add("CEILING");
        reservedSqlWords.add("CHAR");
        reservedSqlWords.add("CHAR");
        reservedSqlWords.add("LENGTH");
        reservedSqlWords.add("CHARACTER");
        reservedSqlWords.add("CHARACTER");
        reservedSqlWords.add("LENGTH");
        reservedSqlWords.add("CHECK");
        reservedSqlWords.add("CLOB");
        reservedSqlWords.add("CLOSE");
        reservedSqlWords.add("COALESCE");
        reservedSqlWords.add("COLLATE");
        reservedSqlWords.add("COLLECT");
        reservedSqlWords.add("COLUMN");
        reservedSqlWords.add("COMMIT");
        reservedSqlWords.add("COMPARABLE");
        reservedSqlWords.add("CONDITION");
        reservedSqlWords.add("CONNECT");
        reservedSqlWords.add("CONSTRAINT");
        reservedSqlWords.add("CONVERT");
        reservedSqlWords.add("CORR");
        reservedSqlWords.add("CORRESPONDING");
        reservedSqlWords.add("COUNT");
        reservedSqlWords.add("COVAR");
        reservedSqlWords.add("POP");
        reservedSqlWords.add("COVAR");
        reservedSqlWords.add("SAMP");
        reservedSqlWords.add("CREATE");
        reservedSqlWords.add("CROSS");
        reservedSqlWords.add("CUBE");
        reservedSqlWords.add("CUME");
        reservedSqlWords.add("DIST");
        reservedSqlWords.add("CURRENT");
        reservedSqlWords.add("CURRENT");
        reservedSqlWords.add("CATALOG");
        reservedSqlWords.add("CURRENT");
        reservedSqlWords.add("DATE");
        reservedSqlWords.add("CURRENT");
        reservedSqlWords.add("DEFAULT");
        reservedSqlWords.add("TRANSFORM");
        reservedSqlWords.add("GROUP");
        reservedSqlWords.add("CURRENT");
        reservedSqlWords.add("PATH");
        reservedSqlWords.add("CURRENT");
        reservedSqlWords.add("ROLE");
        reservedSqlWords.add("CURRENT");
        reservedSqlWords.add("SCHEMA");
        reservedSqlWords.add("CURRENT");
        reservedSqlWords.add("TIME");
        reservedSqlWords.add("CURRENT");
        reservedSqlWords.add("TIMESTAMP");
        reservedSqlWords.add("CURRENT");
        reservedSqlWords.add("TRANSFORM");
        reservedSqlWords.add("GROUP");
        reservedSqlWords.add("FOR");
        reservedSqlWords.add("TYPE");
        reservedSqlWords.add("CURRENT");
        reservedSqlWords.add("USER");
        reservedSqlWords.add("CURSOR");
        reservedSqlWords.add("CYCLE");
        reservedSqlWords.add("DATE");
        reservedSqlWords.add("DAY");
        reservedSqlWords.add("DEALLOCATE");
        reservedSqlWords.add("DEC");
        reservedSqlWords.add("DECIMAL");
        reservedSqlWords.add("DECLARE");
        reservedSqlWords.add("DEFAULT");
        reservedSqlWords.add("DELETE");
        reservedSqlWords.add("DENSE");
        reservedSqlWords.add("RANK");
        reservedSqlWords.add("DEREF");
        reservedSqlWords.add("DESCRIBE");
        reservedSqlWords.add("DETERMINISTIC");
        reservedSqlWords.add("DISCONNECT");
        reservedSqlWords.add("DISTINCT");
        reservedSqlWords.add("DO");
        reservedSqlWords.add("DOUBLE");
        reservedSqlWords.add("DROP");
        reservedSqlWords.add("DYNAMIC");
        reservedSqlWords.add("EACH");
        reservedSqlWords.add("ELEMENT");
        reservedSqlWords.add("ELSE");
        reservedSqlWords.add("ELSEIF");
        reservedSqlWords.add("END");
        reservedSqlWords.add("END");
        reservedSqlWords.add("EXEC");
        reservedSqlWords.add("ESCAPE");
        reservedSqlWords.add("EVERY");
        reservedSqlWords.add("EXCEPT");
        reservedSqlWords.add("EXEC");
        reservedSqlWords.add("EXECUTE");
        reservedSqlWords.add("EXISTS");
        reservedSqlWords.add("EXIT");
        reservedSqlWords.add("EXP");
        reservedSqlWords.add("EXTERNAL");
        reservedSqlWords.add("EXTRACT");
        reservedSqlWords.add("FALSE");
        reservedSqlWords.add("FETCH");
        reservedSqlWords.add("FILTER");
        reservedSqlWords.add("FIRST");
        reservedSqlWords.add("VALUE");
        reservedSqlWords.add("FLOAT");
        reservedSqlWords.add("FLOOR");
        reservedSqlWords.add("FOR");
        reservedSqlWords.add("FOREIGN");
        reservedSqlWords.add("FREE");
        reservedSqlWords.add("FROM");
        reservedSqlWords.add("FULL");
        reservedSqlWords.add("FUNCTION");
        reservedSqlWords.add("FUSION");
        reservedSqlWords.add("GET");
        reservedSqlWords.add("GLOBAL");
        reservedSqlWords.add("GRANT");
        reservedSqlWords.add("GROUP");
        reservedSqlWords.add("GROUPING");
        reservedSqlWords.add("HANDLER");
        reservedSqlWords.add("HAVING");
        reservedSqlWords.add("HOLD");
        reservedSqlWords.add("HOUR");
        reservedSqlWords.add("IDENTITY");
        reservedSqlWords.add("IN");
        reservedSqlWords.add("INDICATOR");
        reservedSqlWords.add("INNER");
        reservedSqlWords.add("INOUT");
        reservedSqlWords.add("INSENSITIVE");
        reservedSqlWords.add("INSERT");
        reservedSqlWords.add("INT");
        reservedSqlWords.add("INTEGER");
        reservedSqlWords.add("INTERSECT");
        reservedSqlWords.add("INTERSECTION");
        reservedSqlWords.add("INTERVAL");
        reservedSqlWords.add("INTO");
        reservedSqlWords.add("IS");
        reservedSqlWords.add("ITERATE");
        reservedSqlWords.add("JOIN");
        reservedSqlWords.add("LAG");
        reservedSqlWords.add("LANGUAGE");
        reservedSqlWords.add("LARGE");
        reservedSqlWords.add("LAST");
        reservedSqlWords.add("VALUE");
        reservedSqlWords.add("LATERAL");
        reservedSqlWords.add("LEAD");
        reservedSqlWords.add("LEADING");
        reservedSqlWords.add("LEAVE");
        reservedSqlWords.add("LEFT");
        reservedSqlWords.add("LIKE");
        reservedSqlWords.add("LIKE");
        reservedSqlWords.add("REGEX");
        reservedSqlWords.add("LN");
        reservedSqlWords.add("LOCAL");
        reservedSqlWords.add("LOCALTIME");
        reservedSqlWords.add("LOCALTIMESTAMP");
        reservedSqlWords.add("LOOP");
        reservedSqlWords.add("LOWER");
        reservedSqlWords.add("MATCH");
        reservedSqlWords.add("MAX");
        reservedSqlWords.add("MAX");
        reservedSqlWords.add("CARDINALITY");
        reservedSqlWords.add("MEMBER");
        reservedSqlWords.add("MERGE");
        reservedSqlWords.add("METHOD");
        reservedSqlWords.add("MIN");
        reservedSqlWords.add("MINUTE");
        reservedSqlWords.add("MOD");
        reservedSqlWords.add("MODIFIES");
        reservedSqlWords.add("MODULE");
        reservedSqlWords.add("MONTH");
        reservedSqlWords.add("MULTISET");
        reservedSqlWords.add("NATIONAL");
        reservedSqlWords.add("NATURAL");
        reservedSqlWords.add("NCHAR");
        reservedSqlWords.add("NCLOB");
        reservedSqlWords.add("NEW");
        reservedSqlWords.add("NO");
        reservedSqlWords.add("NONE");
        reservedSqlWords.add("NORMALIZE");
        reservedSqlWords.add("NOT");
        reservedSqlWords.add("NTH");
        reservedSqlWords.add("VALUE");
        reservedSqlWords.add("NTILE");
        reservedSqlWords.add("NULL");
        reservedSqlWords.add("NULLIF");
        reservedSqlWords.add("NUMERIC");
        reservedSqlWords.add("OCCURRENCES");
        reservedSqlWords.add("REGEX");
        reservedSqlWords.add("OCTET");
        reservedSqlWords.add("LENGTH");
        reservedSqlWords.add("OF");
        reservedSqlWords.add("OFFSET");
        reservedSqlWords.add("OLD");
        reservedSqlWords.add("ON");
        reservedSqlWords.add("ONLY");
        reservedSqlWords.add("OPEN");
        reservedSqlWords.add("OR");
        reservedSqlWords.add("ORDER");
        reservedSqlWords.add("OUT");
        reservedSqlWords.add("OUTER");
        reservedSqlWords.add("OVER");
        reservedSqlWords.add("OVERLAPS");
        reservedSqlWords.add("OVERLAY");
        reservedSqlWords.add("PARAMETER");
        reservedSqlWords.add("PARTITION");
        reservedSqlWords.add("PERCENT");
        reservedSqlWords.add("RANK");
        reservedSqlWords.add("PERCENTILE");
        reservedSqlWords.add("CONT");
        reservedSqlWords.add("PERCENTILE");
        reservedSqlWords.add("DISC");
        reservedSqlWords.add("POSITION");
        reservedSqlWords.add("POSITION");
        reservedSqlWords.add("REGEX");
        reservedSqlWords.add("POWER");
        reservedSqlWords.add("PRECISION");
        reservedSqlWords.add("PREPARE");
        reservedSqlWords.add("PRIMARY");
        reservedSqlWords.add("PROCEDURE");
        reservedSqlWords.add("RANGE");
        reservedSqlWords.add("RANK");
        reservedSqlWords.add("READS");
        reservedSqlWords.add("REAL");
        reservedSqlWords.add("RECURSIVE");
        reservedSqlWords.add("REF");
        reservedSqlWords.add("REFERENCES");
        reservedSqlWords.add("REFERENCING");
        reservedSqlWords.add("REGR");
        reservedSqlWords.add("AVGX");
        reservedSqlWords.add("REGR");
        reservedSqlWords.add("AVGY");
        reservedSqlWords.add("REGR");
        reservedSqlWords.add("COUNT");
        reservedSqlWords.add("REGR");
        reservedSqlWords.add("INTERCEPT");
        reservedSqlWords.add("REGR");
        reservedSqlWords.add("R");
        reservedSqlWords.add("REGR");
        reservedSqlWords.add("SLOPE");
        reservedSqlWords.add("REGR");
        reservedSqlWords.add("SXX");
        reservedSqlWords.add("REGR");
        reservedSqlWords.add("SXY");
        reservedSqlWords.add("REGR");
        reservedSqlWords.add("SYY");
        reservedSqlWords.add("RELEASE");
        reservedSqlWords.add("REPEAT");
        reservedSqlWords.add("RESIGNAL");
        reservedSqlWords.add("RESULT");
        reservedSqlWords.add("RETURN");
        reservedSqlWords.add("RETURNS");
        reservedSqlWords.add("REVOKE");
        reservedSqlWords.add("RIGHT");
        reservedSqlWords.add("ROLLBACK");
        reservedSqlWords.add("ROLLUP");
        reservedSqlWords.add("ROW");
        reservedSqlWords.add("ROW");
        reservedSqlWords.add("NUMBER");
        reservedSqlWords.add("ROWS");
        reservedSqlWords.add("SAVEPOINT");
        reservedSqlWords.add("SCOPE");
        reservedSqlWords.add("SCROLL");
        reservedSqlWords.add("SEARCH");
        reservedSqlWords.add("SECOND");
        reservedSqlWords.add("SELECT");
        reservedSqlWords.add("SENSITIVE");
        reservedSqlWords.add("SESSION");
        reservedSqlWords.add("USER");
        reservedSqlWords.add("SET");
        reservedSqlWords.add("SIGNAL");
        reservedSqlWords.add("SIMILAR");
        reservedSqlWords.add("SMALLINT");
        reservedSqlWords.add("SOME");
        reservedSqlWords.add("SPECIFIC");
        reservedSqlWords.add("SPECIFICTYPE");
        reservedSqlWords.add("SQL");
        reservedSqlWords.add("SQLEXCEPTION");
        reservedSqlWords.add("SQLSTATE");
        reservedSqlWords.add("SQLWARNING");
        reservedSqlWords.add("SQRT");
        reservedSqlWords.add("STACKED");
        reservedSqlWords.add("START");
        reservedSqlWords.add("STATIC");
        reservedSqlWords.add("STDDEV");
        reservedSqlWords.add("POP");
        reservedSqlWords.add("STDDEV");
        reservedSqlWords.add("SAMP");
        reservedSqlWords.add("SUBMULTISET");
        reservedSqlWords.add("SUBSTRING");
        reservedSqlWords.add("SUBSTRING");
        reservedSqlWords.add("REGEX");
        reservedSqlWords.add("SUM");
        reservedSqlWords.add("SYMMETRIC");
        reservedSqlWords.add("SYSTEM");
        reservedSqlWords.add("SYSTEM");
        reservedSqlWords.add("USER");
        reservedSqlWords.add("TABLE");
        reservedSqlWords.add("TABLESAMPLE");
        reservedSqlWords.add("THEN");
        reservedSqlWords.add("TIME");
        reservedSqlWords.add("TIMESTAMP");
        reservedSqlWords.add("TIMEZONE");
        reservedSqlWords.add("HOUR");
        reservedSqlWords.add("TIMEZONE");
        reservedSqlWords.add("MINUTE");
        reservedSqlWords.add("TO");
        reservedSqlWords.add("TRAILING");
        reservedSqlWords.add("TRANSLATE");
        reservedSqlWords.add("TRANSLATE");
        reservedSqlWords.add("REGEX");
        reservedSqlWords.add("TRANSLATION");
        reservedSqlWords.add("TREAT");
        reservedSqlWords.add("TRIGGER");
        reservedSqlWords.add("TRIM");
        reservedSqlWords.add("TRIM");
        reservedSqlWords.add("ARRAY");
        reservedSqlWords.add("TRUE");
        reservedSqlWords.add("TRUNCATE");
        reservedSqlWords.add("UESCAPE");
        reservedSqlWords.add("UNDO");
        reservedSqlWords.add("UNION");
        reservedSqlWords.add("UNIQUE");
        reservedSqlWords.add("UNKNOWN");
        reservedSqlWords.add("UNNEST");
        reservedSqlWords.add("UNTIL");
        reservedSqlWords.add("UPDATE");
        reservedSqlWords.add("UPPER");
        reservedSqlWords.add("USER");
        reservedSqlWords.add("USING");
        reservedSqlWords.add("VALUE");
        reservedSqlWords.add("VALUES");
        reservedSqlWords.add("VAR");
        reservedSqlWords.add("POP");
        reservedSqlWords.add("VAR");
        reservedSqlWords.add("SAMP");
        reservedSqlWords.add("VARBINARY");
        reservedSqlWords.add("VARCHAR");
        reservedSqlWords.add("VARYING");
        reservedSqlWords.add("WHEN");
        reservedSqlWords.add("WHENEVER");
        reservedSqlWords.add("WHERE");
        reservedSqlWords.add("WIDTH");
        reservedSqlWords.add("BUCKET");
        reservedSqlWords.add("WINDOW");
        reservedSqlWords.add("WITH");
        reservedSqlWords.add("WITHIN");
        reservedSqlWords.add("WITHOUT");
        reservedSqlWords.add("WHILE");
        reservedSqlWords.add("YEAR");
        reservedSqlWords.add("INDEX");
    }
}
