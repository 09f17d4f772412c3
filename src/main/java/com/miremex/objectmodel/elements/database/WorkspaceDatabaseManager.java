/*
 * Drives one embedded HSQLDB file database per model through plain JDBC and mirrors every change
 * onto the model's database elements. A model's connection is opened lazily by getConnection and
 * cached in a map. Every operation goes through call, which turns SQLException into
 * RuntimeException. Changes that HSQLDB refuses while views depend on a table go through alter,
 * which drops those views, runs the SQL, updates the element only after the SQL succeeds and then
 * recreates the views. The reference queries read INFORMATION_SCHEMA into maps of upper-case name
 * pairs, which restoreForeignKeys and restoreViews consume. deserialize reads the catalog into a
 * fresh element tree and merges in what only the live elements hold.
 */
package com.miremex.objectmodel.elements.database;

import com.miremex.database.util.DatabaseJDBCType;
import com.miremex.database.util.DatabaseUtils;
import com.miremex.engine.Pair;
import com.miremex.engine.database.DatabaseColumnTypeEnum;
import com.miremex.engine.database.DatabaseLogViews;
import com.miremex.engine.database.ModelDatabase;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.options.OptionsList;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.references.ReferenceUtil;
import com.miremex.objectmodel.support.AbstractWorkspaceManager;
import com.miremex.objectmodel.support.DatabasePropertyUpdater;
import com.miremex.ui.ModelElementFactory;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import org.hsqldb.jdbc.JDBCDriver;

/**
 * The workspace's database manager: keeps each model's own HSQLDB file database
 * ({@link ModelDatabase#DATABASE_DB_PATH} under the model folder) in step with the model's
 * database tables, views and groups. Each setter changes the physical database and the element;
 * what the database cannot hold (descriptions, groups, view definitions that no longer compile)
 * stays on the elements, and {@link #deserialize} reads it back from them. A view whose tables
 * change is dropped and recreated from its definition; one that no longer compiles stays in the
 * model, read back as invalid, until a later change lets it be created again.
 */
public class WorkspaceDatabaseManager extends AbstractWorkspaceManager implements IDatabaseManager {

    /**
     * Every catalog query filters on this schema. Names are compared in upper case because quote
     * stores every identifier upper case.
     */
    private static final String SCHEMA = "PUBLIC";

    /** Temporary name of a column while it is moved to another position. */
    private static final String MOVED_COLUMN = "al_moved_column";

    /**
     * Holds at most one connection per model. It is read and written only in the synchronized
     * methods, and an entry is removed only by shutdownIfExists.
     */
    private final Map<Model, Connection> connections = new HashMap<>();

    /**
     * A function over the model's connection that may throw SQLException, so lambdas can issue
     * JDBC calls directly; call converts the checked exception.
     */
    @FunctionalInterface
    private interface SqlWork<T> {
        /**
         * Returns a value so queries and plain statements share one shape. Statements return null
         * through execute.
         */
        T run(Connection connection) throws SQLException;
    }

    // ---------------------------------------------------------------- connections

    @Override
    public Connection getConnection(Model model) {
        // Goes through call with an identity function, so a failure to open comes back unchecked.
        // The result is the shared cached connection: closing it makes the next call open a new
        // one.
        return call(model, c -> c);
    }

    /**
     * One connection is kept for each model and shared by all callers, so the flag does not change
     * which connection is returned; a closed connection (timed out or shut down) is reopened.
     */
    @Override
    public synchronized Connection getConnection(Model model, boolean increaseConnectionCount) throws SQLException {
        // Synchronized, so two threads cannot both open a connection for the same model and leave
        // one of them out of the map.
        Connection connection = connections.get(model);
        // A connection that was closed, for instance by the SHUTDOWN in shutdownIfExists, is
        // replaced rather than handed out.
        if (connection == null || connection.isClosed()) {
            // SA with an empty password is the default administrator of a newly created HSQLDB
            // database, so the same credentials open existing files and new ones.
            Properties info = new Properties();
            info.setProperty("user", "SA");
            info.setProperty("password", "");
            // A file: URL opens the database at that path, or creates it if its files do not exist
            // yet. The driver is called directly, so no DriverManager registration is needed.
            connection = new JDBCDriver().connect("jdbc:hsqldb:file:" + databaseFile(model.getModelFolder()).getAbsolutePath(), info);
            // Overwrites the closed entry for the model, if there was one.
            connections.put(model, connection);
        }
        return connection;
    }

    /**
     * The path has no extension. HSQLDB keeps the database in several files named with this path
     * plus a suffix, which is why copyDatabaseFiles matches on the name followed by a dot.
     */
    private static File databaseFile(String modelFolder) {
        return new File(modelFolder, ModelDatabase.DATABASE_DB_PATH);
    }

    /**
     * Opens the connection ahead of first use only when the database files exist. Without files
     * nothing is created here; the first call that needs a connection creates them.
     */
    @Override
    public void initializeDatabaseIfExists(Model model) throws SQLException {
        // The flag passed with getConnection has no effect on which connection is returned.
        if (DatabaseUtils.isDatabaseExists(model)) {
            getConnection(model, true);
        }
    }

    /**
     * Synchronized with getConnection, so no new connection for the model can be opened between
     * the removal and the close.
     */
    @Override
    public synchronized void shutdownIfExists(Model model) throws SQLException {
        // The entry is removed first, so the next getConnection opens a fresh connection instead
        // of reusing this one.
        Connection connection = connections.remove(model);
        if (connection != null && !connection.isClosed()) {
            // SHUTDOWN writes everything to the files and closes the database. SHUTDOWN COMPACT
            // also rewrites the files to reclaim space, and is chosen by the model's own database
            // setting.
            execute(connection, model.getDatabase().isShutdownCompact() ? "SHUTDOWN COMPACT" : "SHUTDOWN");
            // Releases the JDBC connection once the database has been shut down.
            connection.close();
        }
    }

    /**
     * Shuts the database down, so its files are complete, and copies them into the same place
     * under the new model folder; the next connection opens the database in the folder the model
     * then has.
     */
    @Override
    public void copyDatabaseFiles(Model model, String path) {
        // The copy must start after the shutdown, so the files are complete and no open database
        // is writing to them.
        try {
            // Also drops the cached connection, so the next use opens whichever folder the model
            // points to at that time.
            shutdownIfExists(model);
            File source = databaseFile(model.getModelFolder());
            File target = databaseFile(path);
            // Selects only the files of this database, for example the base name plus ".script" or
            // ".properties". Other files in the folder are left alone.
            File[] files = source.getParentFile().listFiles(
                    f -> f.isFile() && f.getName().startsWith(source.getName() + "."));
            // listFiles gives null when the folder is missing or cannot be read. With no files
            // there is no database to copy, so the target folder is not created either.
            if (files == null || files.length == 0) {
                return;
            }
            // Creates the target folder and any missing parents.
            Files.createDirectories(target.getParentFile().toPath());
            for (File file : files) {
                // Target files with the same name are overwritten. Other files already in the
                // target folder stay.
                Files.copy(file.toPath(), new File(target.getParentFile(), file.getName()).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (SQLException e) {
            // Wrapped the same way as in call, because the interface method declares no checked
            // exception.
            throw new RuntimeException(e);
        } catch (IOException e) {
            // UncheckedIOException keeps the IOException as its cause.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Synchronized because it reads the connection map.
     */
    @Override
    public synchronized boolean isDatabaseUsed(Model model) {
        // True while a connection is cached or while the files exist on disk. A database that was
        // shut down but whose files remain still counts.
        return connections.containsKey(model) || DatabaseUtils.isDatabaseExists(model);
    }

    // ---------------------------------------------------------------- tables

    @Override
    public void createTable(Model model, DatabaseTable table) {
        // The SQL runs before the element is touched, so a failed CREATE throws without changing
        // the model.
        call(model, c -> {
            // The table's cached flag picks the storage: CACHED keeps the rows in the data file,
            // MEMORY keeps them in memory.
            StringBuilder sql = new StringBuilder("CREATE ").append(table.isCached() ? "CACHED" : "MEMORY")
                    .append(" TABLE ").append(quote(table.getName())).append(" (");
            for (DatabaseColumn column : table.getColumns()) {
                // The identity comparison with the first column puts a comma only between columns.
                // For columns A, B, C the list becomes "A ..., B ..., C ...".
                sql.append(column == table.getColumns().get(0) ? "" : ", ")
                        .append(columnDefinition(column.getName(), column, true));
            }
            // Each column definition already carries its type, its default, NOT NULL and, for
            // auto-increment, the identity primary key.
            execute(c, sql.append(")").toString());
            // Unique values, foreign keys and indexes are added as ALTER TABLE statements, so they
            // can only come after the table exists.
            for (DatabaseColumn column : table.getColumns()) {
                addConstraints(c, table.getName(), column);
            }
            return null;
        });
        MireMexDatabase database = model.getDatabase();
        // The element is added only when it is not there yet, so the same method can recreate an
        // element the model already holds without adding it twice.
        if (!database.getAllTables().contains(table)) {
            database.addModelElement(table);
        }
    }

    /**
     * Views over the table are dropped with it and stay in the model, read back as invalid; so do
     * the foreign keys of other tables that point at it.
     */
    @Override
    public void deleteTable(DatabaseTable table) {
        // The model is read from the table before the element is removed from it.
        Model model = table.getModel();
        // IF EXISTS lets a table that is missing from the database still be removed from the
        // model. CASCADE also drops the views and foreign keys that depend on it.
        call(model, c -> execute(c, "DROP TABLE " + quote(table.getName()) + " IF EXISTS CASCADE"));
        model.getDatabase().removeModelElement(table);
    }

    @Override
    public void setTableName(DatabaseTable table, String name) {
        // The old name is taken before the change, because both the view lookup and the RENAME
        // statement need it.
        String oldName = table.getName();
        // The element is renamed only after the SQL succeeds. When alter then recreates the views,
        // any view whose stored definition still names the old table does not compile and stays
        // missing.
        alter(table.getModel(), Collections.singleton(oldName),
                c -> execute(c, "ALTER TABLE " + quote(oldName) + " RENAME TO " + quote(name)), () -> table.setName(name));
    }

    /**
     * Only the element changes; the database has no place for the description.
     */
    @Override
    public void setTableDescription(AbstractDatabaseTable<?> table, String description) {
        table.setDescription(description);
    }

    /**
     * Groups exist only on the elements, so no SQL is issued.
     */
    @Override
    public void setTableGroup(AbstractDatabaseTable<?> table, DatabaseGroup group) {
        table.setGroup(group);
    }

    /**
     * MEMORY tables are held in memory and written to the script file, CACHED ("hyper") tables are
     * kept in the data file with only a part in memory.
     */
    @Override
    public void changeHSQLDBType(DatabaseTable table, boolean isHyper) {
        // Issues a SET TABLE ... TYPE statement; the table keeps its rows.
        call(table.getModel(), c -> execute(c, "SET TABLE " + quote(table.getName()) + " TYPE "
                + (isHyper ? DatabaseUtils.HSQLDB_TABLE_TYPE_CACHED : "MEMORY")));
        // The flag changes only after the statement succeeds.
        table.setCached(isHyper);
    }

    // ---------------------------------------------------------------- columns

    @Override
    public void createColumn(DatabaseTable table, DatabaseColumn column) {
        // An index equal to the size falls outside the range checked below, so the column is
        // appended.
        createColumn(table, column, table.getColumns().size());
    }

    @Override
    public void createColumn(DatabaseTable table, DatabaseColumn column, int index) {
        // The list is the table's own live list; it is changed below.
        List<DatabaseColumn> columns = table.getColumns();
        // Taken before anything changes. With three columns, index 1 adds the column BEFORE the
        // current second one, while index 3 or -1 appends it at the end.
        boolean inside = index >= 0 && index < columns.size();
        // alter drops the views on this table before the ADD COLUMN and rebuilds them afterwards.
        alter(table.getModel(), Collections.singleton(table.getName()), c -> {
            execute(c, "ALTER TABLE " + quote(table.getName()) + " ADD COLUMN " + columnDefinition(column.getName(), column, true)
                    + (inside ? " BEFORE " + quote(columns.get(index).getName()) : ""));
            // Runs inside the same work, so its failure also leaves the element out of the table.
            return addConstraints(c, table.getName(), column);
        }, () -> {
            // The element goes to the same position as the database column: it is inserted
            // straight into the list, with the parent set by hand. Otherwise addModelElement is
            // used.
            if (inside) {
                columns.add(index, column);
                column.setParent(table);
            } else {
                table.addModelElement(column);
            }
        });
    }

    @Override
    public void deleteColumn(DatabaseTable table, DatabaseColumn column) {
        // Looked up by name, ignoring case, because the column passed in may be a different
        // instance with the same name. If the table holds no such column, the given instance is
        // removed.
        DatabaseColumn live = findColumn(table, column.getName());
        // CASCADE also drops the constraints and views that use the column.
        alter(table.getModel(), Collections.singleton(table.getName()), c -> execute(c,
                "ALTER TABLE " + quote(table.getName()) + " DROP COLUMN " + quote(column.getName()) + " CASCADE"),
                () -> table.removeModelElement(live != null ? live : column));
    }

    @Override
    public void setColumnName(DatabaseColumn column, String name) {
        // The table name is read before alter, because the column's name is part of the SQL and
        // changes afterwards.
        String table = column.getParent().getName();
        // The element is renamed only after the database rename succeeds.
        alter(column.getModel(), Collections.singleton(table), c -> execute(c, "ALTER TABLE " + quote(table)
                + " ALTER COLUMN " + quote(column.getName()) + " RENAME TO " + quote(name)), () -> column.setName(name));
    }

    @Override
    public void setColumnType(DatabaseColumn column, IDatabaseColumnType type) {
        // SET DATA TYPE converts the existing values. If a value does not convert, the statement
        // fails and the element keeps its type; canCastValues checks this in advance.
        String table = column.getParent().getName();
        alter(column.getModel(), Collections.singleton(table), c -> execute(c, "ALTER TABLE " + quote(table)
                + " ALTER COLUMN " + quote(column.getName()) + " SET DATA TYPE " + type.getSQLType()), () -> column.setType(type));
    }

    @Override
    public void setColumnDefaultValue(DatabaseColumn column, String defaultValue) {
        // Saved so the element can be put back if anything below fails.
        String oldDefaultValue = column.getDefaultValue();
        // Set first, because defaultLiteral reads the default from the column itself.
        column.setDefaultValue(defaultValue);
        try {
            // An empty value gives null and so DROP DEFAULT. A value such as "abc" on a numeric
            // column throws NumberFormatException, which the catch below also handles.
            String literal = defaultLiteral(column);
            call(column.getModel(), c -> execute(c, "ALTER TABLE " + quote(column.getParent().getName()) + " ALTER COLUMN "
                    + quote(column.getName()) + (literal == null ? " DROP DEFAULT" : " SET DEFAULT " + literal)));
        } catch (RuntimeException e) {
            // Puts the element back, so model and database keep the same default before the
            // exception is passed on.
            column.setDefaultValue(oldDefaultValue);
            throw e;
        }
    }

    @Override
    public void setColumnNotNull(DatabaseColumn column, boolean notNull) {
        // SET NOT NULL fails while some row holds a null, which getNullValuesCount can check
        // beforehand. SET NULL lifts the rule.
        call(column.getModel(), c -> execute(c, "ALTER TABLE " + quote(column.getParent().getName()) + " ALTER COLUMN "
                + quote(column.getName()) + (notNull ? " SET NOT NULL" : " SET NULL")));
        // The element changes only after the statement succeeds.
        column.setNotNull(notNull);
    }

    @Override
    public void setColumnUnique(DatabaseColumn column, boolean unique) {
        // Read once, because it is needed for both the SQL and the catalog parameters.
        String table = column.getParent().getName();
        call(column.getModel(), c -> {
            if (unique) {
                // Lets HSQLDB name the constraint, so removal has to find it in the catalog.
                return execute(c, "ALTER TABLE " + quote(table) + " ADD UNIQUE (" + quote(column.getName()) + ")");
            }
            // Finds every UNIQUE constraint that covers this column, comparing with the upper-case
            // names that quote writes. A constraint over several columns that includes this one is
            // found too and dropped.
            for (String constraint : query(c, "SELECT tc.CONSTRAINT_NAME FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS tc"
                    + " JOIN INFORMATION_SCHEMA.KEY_COLUMN_USAGE k ON k.CONSTRAINT_SCHEMA = tc.CONSTRAINT_SCHEMA"
                    + " AND k.CONSTRAINT_NAME = tc.CONSTRAINT_NAME WHERE tc.TABLE_SCHEMA = ? AND tc.TABLE_NAME = ?"
                    + " AND tc.CONSTRAINT_TYPE = 'UNIQUE' AND k.COLUMN_NAME = ?", SCHEMA, table.toUpperCase(), column.getName().toUpperCase())) {
                // Constraint names come from the catalog and are already upper case, so quote
                // leaves them unchanged.
                execute(c, "ALTER TABLE " + quote(table) + " DROP CONSTRAINT " + quote(constraint));
            }
            return null;
        });
        // Set after the work, which throws before reaching here if any statement fails.
        column.setUnique(unique);
    }

    @Override
    public void setColumnIndexed(DatabaseColumn column, boolean indexed) {
        // Table name used both for the new index and for the index lookup.
        String table = column.getParent().getName();
        call(column.getModel(), c -> {
            if (indexed) {
                // Each call with true creates a new index under a fresh random name.
                return createIndex(c, table, column.getName());
            }
            // Only plain single-column indexes are dropped. Indexes that HSQLDB keeps for
            // constraints stay until their constraint goes.
            for (String index : plainIndexes(c, table, column.getName())) {
                execute(c, "DROP INDEX " + quote(index));
            }
            return null;
        });
        column.setIndex(indexed);
    }

    @Override
    public void setColumnForeignKey(DatabaseColumn column, IReference<DatabaseColumn> reference) {
        String table = column.getParent().getName();
        call(column.getModel(), c -> {
            // Rows are {table, column, referenced table, referenced column, constraint name}.
            // Every key on this column is dropped first, so setting a new target never leaves the
            // old one behind.
            for (String[] key : foreignKeys(c)) {
                if (key[0].equalsIgnoreCase(table) && key[1].equalsIgnoreCase(column.getName())) {
                    execute(c, "ALTER TABLE " + quote(table) + " DROP CONSTRAINT " + quote(key[4]));
                }
            }
            // A null reference only removes the key.
            if (reference != null) {
                addForeignKey(c, table, column.getName(), DatabaseUtils.getTableName(reference), DatabaseUtils.getColumnName(reference));
            }
            return null;
        });
        // The element takes the reference once the keys have been changed.
        column.setForeignKey(reference);
    }

    /**
     * HSQLDB cannot move a column, so the column is copied into a new one at the wanted position,
     * then dropped, and the copy takes its name and constraints; foreign keys that pointed at it
     * and the views over the table are restored.
     */
    @Override
    public void changeColumnsSequence(DatabaseColumn column, int value) {
        // The cast assumes the parent is a table, not a view.
        DatabaseTable table = (DatabaseTable) column.getParent();
        List<DatabaseColumn> columns = table.getColumns();
        // Moving to the current position does nothing, so no column is copied.
        if (columns.indexOf(column) == value) {
            return;
        }
        Model model = column.getModel();
        // Captured before the work because the CASCADE drop removes the keys of other tables that
        // point at this column. They are added back at the end.
        Map<Pair<String, String>, Pair<String, String>> incomming = getIncommingForeignKeyReferences(column);
        // Positions count among the other columns. For columns [A, B, C], moving A to 2 gives
        // others [B, C] with no column at 2, so the copy is appended: [B, C, A]. Moving C to 0
        // adds it BEFORE A: [C, A, B].
        List<DatabaseColumn> others = new ArrayList<>(columns);
        others.remove(column);
        String name = quote(table.getName());
        alter(model, Collections.singleton(table.getName()), c -> {
            // The copy has only the type and the default. NOT NULL and the identity are added once
            // it holds the values.
            execute(c, "ALTER TABLE " + name + " ADD COLUMN " + columnDefinition(MOVED_COLUMN, column, false)
                    + (value < others.size() ? " BEFORE " + quote(others.get(value).getName()) : ""));
            // Copies every row's value into the new column.
            execute(c, "UPDATE " + name + " SET " + quote(MOVED_COLUMN) + " = " + quote(column.getName()));
            // CASCADE removes the original's constraints and indexes together with it.
            execute(c, "ALTER TABLE " + name + " DROP COLUMN " + quote(column.getName()) + " CASCADE");
            // From here the copy carries the original name, so the rest of the work and the
            // constraints refer to it.
            execute(c, "ALTER TABLE " + name + " ALTER COLUMN " + quote(MOVED_COLUMN) + " RENAME TO " + quote(column.getName()));
            // Safe to set only now that every row has been copied, since the new column started
            // empty.
            if (column.isNotNull()) {
                execute(c, "ALTER TABLE " + name + " ALTER COLUMN " + quote(column.getName()) + " SET NOT NULL");
            }
            if (column.isAutoIncrement()) {
                // The identity restarts after the highest value, so new rows do not collide with
                // the copied ones. For a maximum of 41 it starts at 42; in an empty table COALESCE
                // gives 0.
                String start = query(c, "SELECT COALESCE(MAX(" + quote(column.getName()) + ") + 1, 0) FROM " + name).get(0);
                execute(c, "ALTER TABLE " + name + " ALTER COLUMN " + quote(column.getName()) + " " + column.getType().getSQLType()
                        + " GENERATED BY DEFAULT AS IDENTITY (START WITH " + start + ")");
            }
            // Adds unique values, the foreign key and the index back. For an auto-increment column
            // it adds nothing.
            return addConstraints(c, table.getName(), column);
        }, () -> {
            // Reorders the element list to match the database, only after all statements succeed.
            columns.remove(column);
            columns.add(value, column);
        });
        // Runs after alter, because these keys belong to other tables. Keys whose tables are gone
        // are skipped there.
        restoreForeignKeys(model, incomming);
    }

    /**
     * Keeps the column's options-list type pointing at the options list under its new name.
     */
    @Override
    public void setCustomTypeName(DatabaseColumn column, String name) throws SQLException {
        // Only options-list types carry a name. Other column types are left as they are.
        if (column.getType() instanceof DatabaseColumnTypeOptionsList) {
            IReference<OptionsList> reference = ((DatabaseColumnTypeOptionsList) column.getType()).getOptionListRef();
            // Equal names leave the type as it is. Otherwise a new reference keeps the package of
            // the old one and uses the new name.
            if (!name.equals(reference.getElementName())) {
                column.setType(new DatabaseColumnTypeOptionsList(
                        new ClassReference<>(reference.getPackageReference().getElementName(), name)));
            }
        }
    }

    @Override
    public boolean isPrimaryKey(DatabaseColumn databaseColumn) {
        // Reads the key through JDBC metadata with the upper-case table name under which the
        // catalog holds it.
        return call(databaseColumn.getModel(), c -> {
            // getPrimaryKeys gives one row per key column. A column that is part of a composite
            // key also counts.
            try (ResultSet keys = c.getMetaData().getPrimaryKeys(null, SCHEMA, databaseColumn.getParent().getName().toUpperCase())) {
                while (keys.next()) {
                    if (databaseColumn.getName().equalsIgnoreCase(keys.getString("COLUMN_NAME"))) {
                        return true;
                    }
                }
            }
            return false;
        });
    }

    // ---------------------------------------------------------------- values

    @Override
    public int getNotNullValuesCount(DatabaseColumn column) {
        // COUNT over a column counts only its non-null values.
        return count(column, "COUNT(" + quote(column.getName()) + ")");
    }

    @Override
    public int getNullValuesCount(DatabaseColumn column) {
        // Total rows minus non-null values. For values 1, null, null it gives 3 - 1 = 2.
        return count(column, "COUNT(*) - COUNT(" + quote(column.getName()) + ")");
    }

    @Override
    public int getRowCount(DatabaseColumn column) {
        // Counts every row of the table. The column is used only to find the table and the model.
        return count(column, "COUNT(*)");
    }

    @Override
    public boolean containNonUniqueValues(DatabaseColumn column) {
        // Non-null values minus distinct values is positive only when some value repeats. For 1,
        // 1, 2, null it gives 3 - 2 = 1, so the result is true. Nulls never count as duplicates.
        return count(column, "COUNT(" + quote(column.getName()) + ") - COUNT(DISTINCT " + quote(column.getName()) + ")") > 0;
    }

    /**
     * Runs a single aggregate over the column's table and returns the one value it yields.
     */
    private int count(DatabaseColumn column, String expression) {
        return call(column.getModel(), c -> {
            try (Statement statement = c.createStatement();
                 ResultSet result = statement.executeQuery("SELECT " + expression + " FROM " + quote(column.getParent().getName()))) {
                // An aggregate without GROUP BY always yields exactly one row, so next() is not
                // checked.
                result.next();
                return result.getInt(1);
            }
        });
    }

    /**
     * True when every value of the column converts to the new type.
     */
    @Override
    public boolean canCastValues(DatabaseColumn column, IDatabaseColumnType type) {
        try {
            // COUNT forces the CAST on every row. One value that cannot be converted makes the
            // whole query fail.
            count(column, "COUNT(CAST(" + quote(column.getName()) + " AS " + type.getSQLType() + "))");
            return true;
        } catch (RuntimeException e) {
            // call wraps the SQL failure with the SQLException as its cause, so that case means
            // false. An SQL error of any other kind, such as an unknown type name, also reads as
            // false.
            if (e.getCause() instanceof SQLException) {
                return false;
            }
            // Exceptions that did not come from SQL are passed on unchanged.
            throw e;
        }
    }

    /**
     * Each pair replaces the values equal to its first by its second; with no pairs every value
     * of the column is set to null. A null table name means the column's own table.
     */
    @Override
    public void updateColumnValues(DatabaseColumn column, String tableName, Pair<String, String>... values) {
        // Both names are quoted, so they are matched in upper case.
        String table = quote(tableName != null ? tableName : column.getParent().getName());
        String name = quote(column.getName());
        call(column.getModel(), c -> {
            // A null array can only come from an explicit null argument. It is treated like an
            // empty one.
            if (values == null || values.length == 0) {
                return execute(c, "UPDATE " + table + " SET " + name + " = NULL");
            }
            // One prepared statement is reused for every pair. Both values are bound as strings
            // and converted by the database to the column's type.
            try (PreparedStatement statement = c.prepareStatement("UPDATE " + table + " SET " + name + " = ? WHERE " + name + " = ?")) {
                // Pairs apply in order. With (x, y) then (y, z), rows holding x end up holding z.
                // A null first value matches no row, since "= NULL" is never true in SQL.
                for (Pair<String, String> value : values) {
                    statement.setString(1, value.getSecond());
                    statement.setString(2, value.getFirst());
                    statement.executeUpdate();
                }
            }
            return null;
        });
    }

    /**
     * The distinct values of the column that the column {@code value} of table {@code tableName}
     * does not hold.
     */
    @Override
    public Set<String> selectNotIn(DatabaseColumn databaseColumn, String tableName, String value) {
        // The value parameter is a column name in the other table, not a data value.
        String column = quote(databaseColumn.getName());
        // The subquery leaves out nulls because one null in a NOT IN list makes every comparison
        // unknown and nothing would be returned. LinkedHashSet keeps the order in which the values
        // were read.
        return call(databaseColumn.getModel(), c -> new LinkedHashSet<>(query(c, "SELECT DISTINCT " + column + " FROM "
                + quote(databaseColumn.getParent().getName()) + " WHERE " + column + " IS NOT NULL AND " + column
                + " NOT IN (SELECT " + quote(value) + " FROM " + quote(tableName) + " WHERE " + quote(value) + " IS NOT NULL)")));
    }

    @Override
    public List<Object> getValues(AbstractDatabaseColumn column) {
        // A limit of 0 means that every row is read.
        return getValues(column, 0);
    }

    @Override
    public List<Object> getValues(AbstractDatabaseColumn column, int rowLimit) {
        return call(column.getModel(), c -> {
            List<Object> result = new ArrayList<>();
            try (Statement statement = c.createStatement()) {
                // setMaxRows treats 0 as no limit and rejects negative values, so a negative limit
                // is raised to 0.
                statement.setMaxRows(Math.max(rowLimit, 0));
                try (ResultSet values = statement.executeQuery("SELECT " + quote(column.getName()) + " FROM " + quote(column.getParent().getName()))) {
                    while (values.next()) {
                        // getObject keeps each value as its JDBC Java type; nulls are included.
                        result.add(values.getObject(1));
                    }
                }
            }
            return result;
        });
    }

    // ---------------------------------------------------------------- views and groups

    @Override
    public void createView(Model model, DatabaseView view) {
        // Log views are checked as well, so a view from either list is not added a second time.
        MireMexDatabase database = model.getDatabase();
        if (!database.getViews().contains(view) && !database.getLogViews().contains(view)) {
            // The element is added before the SQL runs. A definition that fails to compile still
            // leaves the view in the model, where deserialize reads it back as invalid.
            database.addModelElement(view);
        }
        // The definition is inserted as written, so it must be a complete SELECT.
        call(model, c -> execute(c, "CREATE VIEW " + quote(view.getName()) + " AS " + view.getDefinition()));
    }

    @Override
    public void deleteView(DatabaseView view) {
        Model model = view.getModel();
        // IF EXISTS lets a view that never compiled still be removed. CASCADE also drops views
        // built on it, which stay in the model.
        call(model, c -> execute(c, "DROP VIEW " + quote(view.getName()) + " IF EXISTS CASCADE"));
        model.getDatabase().removeModelElement(view);
    }

    @Override
    public void setViewDefinition(DatabaseView databaseView, String newValue) {
        // The view's own name goes to alter, so views built on this view are dropped first and
        // rebuilt afterwards.
        alter(databaseView.getModel(), Collections.singleton(databaseView.getName()), c -> {
            execute(c, "DROP VIEW " + quote(databaseView.getName()) + " IF EXISTS CASCADE");
            // If the new definition fails, the element keeps the old one. The restoreViews in
            // alter then recreates the view from that old definition.
            return execute(c, "CREATE VIEW " + quote(databaseView.getName()) + " AS " + newValue);
        }, () -> databaseView.setDefinition(newValue));
    }

    @Override
    public void setViewName(DatabaseView databaseView, String newValue) {
        // Saved because the lookup and the RENAME both need the name the view has before the
        // change.
        String oldName = databaseView.getName();
        // A view missing from the database, such as one that does not compile, is only renamed on
        // the element.
        alter(databaseView.getModel(), Collections.singleton(oldName), c -> viewNames(c).contains(oldName.toUpperCase())
                ? execute(c, "ALTER VIEW " + quote(oldName) + " RENAME TO " + quote(newValue)) : null,
                () -> databaseView.setName(newValue));
    }

    /**
     * Log views are filled by the running model; only whether the build leaves the view out is
     * kept, on the view.
     */
    @Override
    public void manageLogViewList(DatabaseView view, boolean run) {
        // The run flag is kept as the view's exclusion from the build.
        view.setExcludeFromBuild(run);
    }

    @Override
    public void createGroup(Model model, DatabaseGroup group) {
        // Only the element is added; groups have no counterpart in the database.
        if (!model.getDatabase().getGroups().contains(group)) {
            model.getDatabase().addModelElement(group);
        }
    }

    @Override
    public void deleteGroup(DatabaseGroup group) {
        // The cast assumes the group sits directly under the model's database element.
        MireMexDatabase database = (MireMexDatabase) group.getParent();
        // Tables and views are detached first, so none of them keeps pointing at the removed
        // group.
        group.getTables().forEach(table -> table.setGroup(null));
        group.getViews().forEach(view -> view.setGroup(null));
        database.removeModelElement(group);
    }

    @Override
    public void setGroupName(DatabaseGroup group, String name) {
        group.setName(name);
    }

    @Override
    public void setGroupDescription(DatabaseGroup group, String description) {
        group.setDescription(description);
    }

    @Override
    public void createElements(Model model, Collection<? extends IDatabaseElement> elements) throws SQLException {
        // Groups first, so they are in the model before the tables that belong to them.
        elements.stream().filter(DatabaseGroup.class::isInstance).forEach(e -> createGroup(model, (DatabaseGroup) e));
        // Tables before views, since view definitions read the tables. Views over views follow the
        // order of the collection.
        elements.stream().filter(DatabaseTable.class::isInstance).forEach(e -> createTable(model, (DatabaseTable) e));
        elements.stream().filter(DatabaseView.class::isInstance).forEach(e -> createView(model, (DatabaseView) e));
    }

    @Override
    public void deleteElements(Collection<? extends IDatabaseElement> elements) throws SQLException {
        // The reverse of createElements: views first, then tables, then groups.
        elements.stream().filter(DatabaseView.class::isInstance).forEach(e -> deleteView((DatabaseView) e));
        elements.stream().filter(DatabaseTable.class::isInstance).forEach(e -> deleteTable((DatabaseTable) e));
        // Groups go last; deleteGroup detaches whatever tables and views remain in them.
        elements.stream().filter(DatabaseGroup.class::isInstance).forEach(e -> deleteGroup((DatabaseGroup) e));
    }

    // ---------------------------------------------------------------- references

    @Override
    public Map<Pair<String, String>, Pair<String, String>> getForeignKeyReferences(Model model) {
        // The filter accepts every key, so all keys of the schema are returned.
        return foreignKeyMap(model, key -> true);
    }

    @Override
    public Map<Pair<String, String>, Pair<String, String>> getIncommingForeignKeyReferences(DatabaseColumn databaseColumn) {
        String table = databaseColumn.getParent().getName();
        // key[2] and key[3] are the referenced side, so this keeps the keys that point at this
        // column.
        return foreignKeyMap(databaseColumn.getModel(), key -> key[2].equalsIgnoreCase(table) && key[3].equalsIgnoreCase(databaseColumn.getName()));
    }

    @Override
    public Map<Pair<String, String>, Pair<String, String>> getIncommingForeignKeyReferences(DatabaseTable table) {
        // Keeps the keys of any table that points at this table.
        return foreignKeyMap(table.getModel(), key -> key[2].equalsIgnoreCase(table.getName()));
    }

    @Override
    public Map<Pair<String, String>, Pair<String, String>> getIncommingForeignKeyReferences(Model model,
            Collection<? extends IDatabaseElement> deletedElements) {
        // Upper-case names, matched exactly against the names the catalog returns.
        Set<String> tables = tableNames(deletedElements);
        // Names of deleted views are in the set too. They never match, since keys point only at
        // tables.
        return foreignKeyMap(model, key -> tables.contains(key[2]));
    }

    private Map<Pair<String, String>, Pair<String, String>> foreignKeyMap(Model model, Predicate<String[]> filter) {
        // Keyed by the referencing (table, column), mapped to the referenced (table, column). For
        // example (ORDERS, CUSTOMER_ID) maps to (CUSTOMERS, ID). Keys keep the order of the
        // catalog rows.
        Map<Pair<String, String>, Pair<String, String>> result = new LinkedHashMap<>();
        // The connection is used only to read the keys; the filter runs afterwards.
        for (String[] key : call(model, WorkspaceDatabaseManager::foreignKeys)) {
            if (filter.test(key)) {
                result.put(new Pair<>(key[0], key[1]), new Pair<>(key[2], key[3]));
            }
        }
        return result;
    }

    @Override
    public Map<String, List<Pair<String, String>>> getViewReferences(Model model) {
        // Every view that reads any column.
        return viewReferences(model, usage -> true);
    }

    @Override
    public Map<String, List<Pair<String, String>>> getIncommingViewReferences(DatabaseColumn databaseColumn) {
        // Upper case because the pair is compared with equals against the names the catalog
        // returns.
        Pair<String, String> column = new Pair<>(databaseColumn.getParent().getName().toUpperCase(), databaseColumn.getName().toUpperCase());
        // Keeps the views that read this column of this table.
        return viewReferences(databaseColumn.getModel(), column::equals);
    }

    @Override
    public Map<String, List<Pair<String, String>>> getIncommingViewReferences(DatabaseTable table) {
        // Keeps the views that read any column of the table.
        return viewReferences(table.getModel(), usage -> usage.getFirst().equalsIgnoreCase(table.getName()));
    }

    @Override
    public Map<String, List<Pair<String, String>>> getIncommingViewReferences(Model model,
            Collection<? extends IDatabaseElement> deletedElements) {
        Set<String> tables = tableNames(deletedElements);
        // Keeps the views that read any of the deleted tables or views.
        return viewReferences(model, usage -> tables.contains(usage.getFirst()));
    }

    /**
     * Maps each view to the table (or view) columns it reads, keeping the views that read at
     * least one column the filter accepts.
     */
    private Map<String, List<Pair<String, String>>> viewReferences(Model model, Predicate<Pair<String, String>> filter) {
        // Builds the full view-to-columns map first, then filters it.
        return call(model, c -> {
            Map<String, List<Pair<String, String>>> all = new LinkedHashMap<>();
            try (PreparedStatement statement = c.prepareStatement("SELECT VIEW_NAME, TABLE_NAME, COLUMN_NAME FROM"
                    + " INFORMATION_SCHEMA.VIEW_COLUMN_USAGE WHERE VIEW_SCHEMA = ?")) {
                statement.setString(1, SCHEMA);
                try (ResultSet usage = statement.executeQuery()) {
                    while (usage.next()) {
                        // One row per column a view reads, grouped under the view's name in the
                        // order read.
                        all.computeIfAbsent(usage.getString(1), v -> new ArrayList<>())
                                .add(new Pair<>(usage.getString(2), usage.getString(3)));
                    }
                }
            }
            // removeIf on values() removes the whole entry of each view with no accepted column.
            all.values().removeIf(columns -> columns.stream().noneMatch(filter));
            return all;
        });
    }

    /**
     * Collects the upper-case names that the reference filters compare against.
     */
    private static Set<String> tableNames(Collection<? extends IDatabaseElement> elements) {
        Set<String> result = new LinkedHashSet<>();
        for (IDatabaseElement element : elements) {
            // A deleted group stands for every table and view in it.
            if (element instanceof DatabaseGroup) {
                ((DatabaseGroup) element).getTables().forEach(table -> result.add(table.getName().toUpperCase()));
                ((DatabaseGroup) element).getViews().forEach(view -> result.add(view.getName().toUpperCase()));
            } else if (element instanceof AbstractDatabaseTable) {
                // Views count too, since they share the table base type.
                result.add(((AbstractDatabaseTable<?>) element).getName().toUpperCase());
            }
        }
        return result;
    }

    /**
     * Adds the keys that are missing and whose tables exist.
     */
    @Override
    public void restoreForeignKeys(Model model, Map<Pair<String, String>, Pair<String, String>> incommingForeignKeys) {
        // A null map means there is nothing to restore.
        if (incommingForeignKeys == null) {
            return;
        }
        call(model, c -> {
            // Read first, so a key that already exists is not added twice.
            Map<Pair<String, String>, Pair<String, String>> existing = getForeignKeyReferences(model);
            // Only base tables can hold or receive a foreign key.
            Set<String> tables = new LinkedHashSet<>(query(c, "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES"
                    + " WHERE TABLE_SCHEMA = ? AND TABLE_TYPE = 'BASE TABLE'", SCHEMA));
            for (Map.Entry<Pair<String, String>, Pair<String, String>> key : incommingForeignKeys.entrySet()) {
                Pair<String, String> from = key.getKey(), to = key.getValue();
                // A key is skipped if the same key already exists, or if either table is gone.
                // (ORDERS, CUSTOMER_ID) to (CUSTOMERS, ID) is skipped once CUSTOMERS has been
                // deleted.
                if (!key.getValue().equals(existing.get(from)) && tables.contains(from.getFirst()) && tables.contains(to.getFirst())) {
                    addForeignKey(c, from.getFirst(), from.getSecond(), to.getFirst(), to.getSecond());
                }
            }
            return null;
        });
    }

    @Override
    public void restoreViews(Model model) {
        // Every model view missing from the database is a candidate.
        restoreViews(model, view -> true);
    }

    @Override
    public void restoreViews(Model model, Collection<String> incommingViews) {
        // A null collection restores nothing. The names must be upper case, since the filter
        // receives upper-case view names.
        if (incommingViews != null) {
            restoreViews(model, incommingViews::contains);
        }
    }

    /**
     * Creates the model's views that the database lacks from their definitions, as many rounds
     * as it takes views over views; a view that still does not compile stays missing.
     */
    private void restoreViews(Model model, Predicate<String> filter) {
        // Compares the model's views with those the database holds now.
        call(model, c -> {
            Set<String> existing = viewNames(c);
            List<DatabaseView> missing = new ArrayList<>();
            for (DatabaseView view : model.getDatabase().getViews()) {
                // A view with no definition cannot be recreated and is left out.
                if (filter.test(view.getName().toUpperCase()) && !existing.contains(view.getName().toUpperCase()) && view.getDefinition() != null) {
                    missing.add(view);
                }
            }
            // Each round tries every view still missing. The loop ends after a round that creates
            // none, so it cannot run forever. If V2 reads V1 and comes first, round one creates
            // only V1, round two creates V2, and round three ends the loop.
            boolean created = true;
            while (created) {
                created = missing.removeIf(view -> {
                    try {
                        execute(c, "CREATE VIEW " + quote(view.getName()) + " AS " + view.getDefinition());
                        return true;
                    } catch (SQLException e) {
                        // A failure only leaves the view for the next round. Views still failing
                        // after the last round stay missing.
                        return false;
                    }
                });
            }
            return null;
        });
    }

    // ---------------------------------------------------------------- reading the database back

    @Override
    public void refresh(Model model) {
        try {
            // Wrapped because the interface method declares no checked exception.
            DatabasePropertyUpdater.updateDatabaseProperties(model);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Fills {@code db} with the groups, tables, views and columns the database holds. Names,
     * types, defaults, constraints, indexes, foreign keys and table types come from the database;
     * descriptions, groups and exclusion from the model's elements of the same name. Model views
     * the database lacks are read as invalid.
     */
    @Override
    public void deserialize(Model model, MireMexDatabase db) {
        // The live database supplies what the catalog lacks; db is the tree being filled.
        MireMexDatabase live = model.getDatabase();
        // The model is known to the read elements without their events reaching the model.
        db.setSourceModel(model);
        // Groups are copied first and indexed by name, so read tables and views point at the
        // copies rather than at the live groups.
        Map<String, DatabaseGroup> groups = new HashMap<>();
        for (DatabaseGroup group : live.getGroups()) {
            DatabaseGroup copy = ModelElementFactory.createElement(DatabaseGroup.class, db);
            copy.setName(group.getName());
            copy.setDescription(group.getDescription());
            groups.put(copy.getName(), copy);
            db.addModelElement(copy);
        }
        // One call holds all of the catalog reading.
        call(model, c -> {
            DatabaseMetaData metaData = c.getMetaData();
            // A name in this map marks a view, so the loop below can tell views from tables.
            Map<String, String> definitions = new HashMap<>();
            try (PreparedStatement statement = c.prepareStatement("SELECT TABLE_NAME, VIEW_DEFINITION FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_SCHEMA = ?")) {
                statement.setString(1, SCHEMA);
                try (ResultSet views = statement.executeQuery()) {
                    while (views.next()) {
                        definitions.put(views.getString(1), views.getString(2));
                    }
                }
            }
            // The catalog's CACHED tables, so each read table gets its storage flag.
            Set<String> cached = new LinkedHashSet<>(query(c, "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.SYSTEM_TABLES"
                    + " WHERE TABLE_SCHEM = ? AND HSQLDB_TYPE = ?", SCHEMA, DatabaseUtils.HSQLDB_TABLE_TYPE_CACHED));
            // Tables and views are returned together, one row per element, with catalog names in
            // upper case.
            try (ResultSet tables = metaData.getTables(null, SCHEMA, null, new String[] { "TABLE", "VIEW" })) {
                while (tables.next()) {
                    String name = tables.getString("TABLE_NAME");
                    // Prefers the live element's spelling of the name over the catalog's upper
                    // case.
                    AbstractDatabaseTable<?> liveTable = findTable(live, name);
                    String elementName = liveTable != null ? liveTable.getName() : DatabaseUtils.getDBElementNameFromConnection(name);
                    AbstractDatabaseTable<?> table;
                    if (definitions.containsKey(name)) {
                        DatabaseView view = ModelElementFactory.createElement(DatabaseView.class, db);
                        view.setDefinition(definitions.get(name));
                        // A view counts as a log view when its name is one of the known log views.
                        view.setLog(DatabaseLogViews.value(elementName) != null);
                        table = view;
                    } else {
                        DatabaseTable dbTable = ModelElementFactory.createElement(DatabaseTable.class, db);
                        dbTable.setCached(cached.contains(name));
                        // For a table the log flag also comes from the name.
                        dbTable.setLog(DatabaseUtils.isLogTableName(elementName));
                        table = dbTable;
                    }
                    // Set before readColumns, which looks the table up in the catalog by this name
                    // in upper case.
                    table.setName(elementName);
                    readColumns(c, table, liveTable);
                    // Description, exclusion and group come only from a live element of the same
                    // name.
                    copyModelProperties(liveTable, table, groups);
                    db.addModelElement(table);
                }
            }
            // Keys are read after every table exists in db, so both ends can be found.
            for (String[] key : foreignKeys(c)) {
                DatabaseColumn column = findColumn(findTable(db, key[0]), key[1]);
                // The live column is preferred as the target, with the read copy as fallback. A
                // key with either end missing is skipped.
                DatabaseColumn target = findColumn(findTable(live, key[2]), key[3]);
                target = target != null ? target : findColumn(findTable(db, key[2]), key[3]);
                if (column != null && target != null) {
                    column.setForeignKey(ReferenceUtil.createReference(target));
                }
            }
            return null;
        });
        // Views in the model that the database lacks are copied from the live model with their
        // definition and flagged invalid.
        for (DatabaseView view : live.getViews()) {
            if (findTable(db, view.getName()) == null) {
                DatabaseView copy = ModelElementFactory.createElement(DatabaseView.class, db);
                copy.setName(view.getName());
                copy.setDefinition(view.getDefinition());
                copy.setInvalid(true);
                for (DatabaseViewColumn column : view.getColumns()) {
                    DatabaseViewColumn columnCopy = ModelElementFactory.createElement(DatabaseViewColumn.class, copy);
                    columnCopy.setName(column.getName());
                    // Column types of an invalid view are kept only as their SQL text.
                    columnCopy.setType(new DatabaseColumnTypeSQL(column.getType().getSQLType()));
                    copy.addModelElement(columnCopy);
                }
                copyModelProperties(view, copy, groups);
                db.addModelElement(copy);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void readColumns(Connection c, AbstractDatabaseTable<?> table, AbstractDatabaseTable<?> live) throws SQLException {
        // Metadata lookups need the upper-case name under which HSQLDB holds the table.
        String name = table.getName().toUpperCase();
        Set<String> indexed = new LinkedHashSet<>();
        Set<String> unique = new LinkedHashSet<>();
        Map<String, List<String>> uniqueIndexes = new HashMap<>();
        // With unique=false every index is returned, one row per index column, including those
        // behind keys and constraints.
        try (ResultSet indexes = c.getMetaData().getIndexInfo(null, SCHEMA, name, false, false)) {
            while (indexes.next()) {
                // Any index on the column marks it as indexed.
                indexed.add(indexes.getString("COLUMN_NAME"));
                if (!indexes.getBoolean("NON_UNIQUE")) {
                    // Unique indexes are grouped by name to tell single-column ones from composite
                    // ones.
                    uniqueIndexes.computeIfAbsent(indexes.getString("INDEX_NAME"), i -> new ArrayList<>()).add(indexes.getString("COLUMN_NAME"));
                }
            }
        }
        // Only single-column unique indexes mark a column as unique. UNIQUE(A, B) marks neither A
        // nor B.
        uniqueIndexes.values().stream().filter(columns -> columns.size() == 1).forEach(columns -> unique.add(columns.get(0)));
        try (ResultSet columns = c.getMetaData().getColumns(null, SCHEMA, name, null)) {
            while (columns.next()) {
                String columnName = columns.getString("COLUMN_NAME");
                int jdbcType = columns.getInt("DATA_TYPE");
                // For a known JDBC type the type string is built from its size and digits;
                // otherwise the catalog's type name is used as it stands.
                String sqlType = DatabaseJDBCType.valueOf(jdbcType) == null ? columns.getString("TYPE_NAME")
                        : DatabaseUtils.createSQLType(jdbcType, columns.getInt("COLUMN_SIZE"), columns.getInt("DECIMAL_DIGITS"));
                AbstractDatabaseColumn liveColumn = findColumn(live, columnName);
                IDatabaseColumnType type = new DatabaseColumnTypeSQL(sqlType);
                // Code and options-list types exist only in the model, so they are taken from the
                // live column.
                if (liveColumn != null && liveColumn.getType() instanceof DatabaseColumnTypeCode) {
                    type = new DatabaseColumnTypeCode();
                } else if (liveColumn != null && liveColumn.getType() instanceof DatabaseColumnTypeOptionsList) {
                    // The reference is copied, so the read column does not share it with the live
                    // one.
                    type = new DatabaseColumnTypeOptionsList(((DatabaseColumnTypeOptionsList) liveColumn.getType()).getOptionListRef().copy());
                }
                AbstractDatabaseColumn column;
                if (table instanceof DatabaseTable) {
                    DatabaseColumn tableColumn = ModelElementFactory.createElement(DatabaseColumn.class, (DatabaseTable) table);
                    // Only columnNoNulls counts as NOT NULL; a nullable-unknown column is read as
                    // nullable.
                    tableColumn.setNotNull(columns.getInt("NULLABLE") == DatabaseMetaData.columnNoNulls);
                    String defaultValue = DatabaseUtils.formatValue(columns.getString("COLUMN_DEF"), jdbcType);
                    // A missing default becomes an empty string, which defaultLiteral treats as no
                    // default.
                    tableColumn.setDefaultValue(defaultValue == null ? "" : defaultValue);
                    // JDBC reports "YES", "NO" or an empty string here; only "YES" counts.
                    tableColumn.setAutoIncrement("YES".equals(columns.getString("IS_AUTOINCREMENT")));
                    tableColumn.setUnique(unique.contains(columnName));
                    tableColumn.setIndex(indexed.contains(columnName));
                    column = tableColumn;
                } else {
                    column = ModelElementFactory.createElement(DatabaseViewColumn.class, (DatabaseView) table);
                }
                // The live column's spelling is kept when a live column exists.
                column.setName(liveColumn != null ? liveColumn.getName() : DatabaseUtils.getDBElementNameFromConnection(columnName));
                column.setType(type);
                if (liveColumn != null) {
                    // Description and exclusion are not in the database, so they come from the
                    // live column.
                    column.setDescription(liveColumn.getDescription());
                    column.setExcludeFromBuild(liveColumn.isExcludeFromBuild());
                }
                ((AbstractDatabaseTable<AbstractDatabaseColumn>) table).addModelElement(column);
            }
        }
    }

    /**
     * Without a live element of the same name nothing is copied.
     */
    private static void copyModelProperties(AbstractDatabaseTable<?> live, AbstractDatabaseTable<?> table, Map<String, DatabaseGroup> groups) {
        if (live != null) {
            table.setDescription(live.getDescription());
            table.setExcludeFromBuild(live.isExcludeFromBuild());
            // The group is matched by name among the copies. A name not among them gives no group.
            table.setGroup(live.getGroup() == null ? null : groups.get(live.getGroup().getName()));
        }
    }

    private static AbstractDatabaseTable<?> findTable(MireMexDatabase database, String name) {
        // Matches the first element whose name equals, ignoring case, or gives null.
        return database.getAbstractDatabaseTables().stream().filter(t -> t.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    @SuppressWarnings("unchecked")
    private static <T extends AbstractDatabaseColumn> T findColumn(AbstractDatabaseTable<?> table, String name) {
        // A null table gives null, so lookups can be chained without checks.
        if (table == null) {
            return null;
        }
        return (T) table.getColumns().stream().filter(c -> c.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    // ---------------------------------------------------------------- SQL helpers

    /**
     * Runs work on the model's connection; SQL errors leave as unchecked exceptions, since most
     * of the interface declares none.
     */
    private <T> T call(Model model, SqlWork<T> work) {
        try {
            // The flag does not change which connection is used.
            return work.run(getConnection(model, false));
        } catch (SQLException e) {
            // The SQLException stays the cause, which canCastValues relies on.
            throw new RuntimeException(e);
        }
    }

    /**
     * HSQLDB refuses to change a table or view that views are built on: those views are dropped
     * first; after the change the element is changed too, and the model's views are recreated
     * whether or not the change succeeded.
     */
    private void alter(Model model, Collection<String> tables, SqlWork<?> work, Runnable elementChange) {
        try {
            // The dropping and the work share one call, so both use the same connection.
            call(model, c -> {
                for (String table : tables) {
                    // VIEW_TABLE_USAGE lists the views that read the table directly. CASCADE also
                    // drops views built on those views.
                    for (String view : query(c, "SELECT DISTINCT VIEW_NAME FROM INFORMATION_SCHEMA.VIEW_TABLE_USAGE"
                            + " WHERE VIEW_SCHEMA = ? AND TABLE_NAME = ?", SCHEMA, table.toUpperCase())) {
                        execute(c, "DROP VIEW " + quote(view) + " IF EXISTS CASCADE");
                    }
                }
                // The work runs only after every dependent view has been dropped.
                return work.run(c);
            });
            // Skipped when the work throws, so the element changes only together with the
            // database.
            elementChange.run();
        } finally {
            // Runs on both success and failure, so the dropped views, and any views missing from
            // before, are tried again.
            restoreViews(model);
        }
    }

    /**
     * Returns null so it can serve as the whole body of a SqlWork.
     */
    private static Object execute(Connection c, String sql) throws SQLException {
        try (Statement statement = c.createStatement()) {
            statement.execute(sql);
        }
        return null;
    }

    /**
     * The first column of each row of a query whose values are passed as parameters.
     */
    private static List<String> query(Connection c, String sql, String... parameters) throws SQLException {
        List<String> result = new ArrayList<>();
        try (PreparedStatement statement = c.prepareStatement(sql)) {
            // Parameters are bound in order, from the first placeholder on.
            for (int i = 0; i < parameters.length; i++) {
                statement.setString(i + 1, parameters[i]);
            }
            try (ResultSet rows = statement.executeQuery()) {
                while (rows.next()) {
                    // Only the first column of each row is kept, read as a string.
                    result.add(rows.getString(1));
                }
            }
        }
        return result;
    }

    private static Set<String> viewNames(Connection c) throws SQLException {
        // The names come back upper case, as the catalog holds them.
        return new LinkedHashSet<>(query(c, "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_SCHEMA = ?", SCHEMA));
    }

    /**
     * Foreign keys as {table, column, referenced table, referenced column, constraint name}.
     */
    private static List<String[]> foreignKeys(Connection c) throws SQLException {
        // One row per column pair of a key, so a key over two columns gives two rows with the same
        // name.
        List<String[]> result = new ArrayList<>();
        try (PreparedStatement statement = c.prepareStatement("SELECT FKTABLE_NAME, FKCOLUMN_NAME, PKTABLE_NAME,"
                + " PKCOLUMN_NAME, FK_NAME FROM INFORMATION_SCHEMA.SYSTEM_CROSSREFERENCE WHERE FKTABLE_SCHEM = ?")) {
            statement.setString(1, SCHEMA);
            try (ResultSet keys = statement.executeQuery()) {
                while (keys.next()) {
                    result.add(new String[] { keys.getString(1), keys.getString(2), keys.getString(3), keys.getString(4), keys.getString(5) });
                }
            }
        }
        return result;
    }

    /**
     * Names of the plain (non-unique) indexes on a single column.
     */
    private static List<String> plainIndexes(Connection c, String table, String column) throws SQLException {
        List<String> result = new ArrayList<>();
        try (ResultSet indexes = c.getMetaData().getIndexInfo(null, SCHEMA, table.toUpperCase(), false, false)) {
            while (indexes.next()) {
                if (column.equalsIgnoreCase(indexes.getString("COLUMN_NAME")) && indexes.getBoolean("NON_UNIQUE")
                        && !indexes.getString("INDEX_NAME").startsWith("SYS_")) {
                    result.add(indexes.getString("INDEX_NAME"));
                }
            }
        }
        return result;
    }

    private static Object createIndex(Connection c, String table, String column) throws SQLException {
        // A random UUID without dashes gives each index its own name, so adding an index never
        // clashes with an existing one.
        return execute(c, "CREATE INDEX " + quote("al_ix_" + UUID.randomUUID().toString().replace("-", ""))
                + " ON " + quote(table) + " (" + quote(column) + ")");
    }

    private static Object addForeignKey(Connection c, String table, String column, String targetTable, String targetColumn) throws SQLException {
        // HSQLDB names the constraint itself; foreignKeys reads that name back for later removal.
        return execute(c, "ALTER TABLE " + quote(table) + " ADD FOREIGN KEY (" + quote(column) + ") REFERENCES "
                + quote(targetTable) + " (" + quote(targetColumn) + ")");
    }

    /**
     * Unique values, foreign key and index of a column, after the column itself exists; an
     * auto-increment column is already the primary key.
     */
    private static Object addConstraints(Connection c, String table, DatabaseColumn column) throws SQLException {
        // The identity column already carries its primary key from columnDefinition.
        if (column.isAutoIncrement()) {
            return null;
        }
        // A UNIQUE constraint comes with its own index.
        if (column.isUnique()) {
            execute(c, "ALTER TABLE " + quote(table) + " ADD UNIQUE (" + quote(column.getName()) + ")");
        }
        // The target table and column are resolved from the reference.
        if (column.getForeignKey() != null) {
            addForeignKey(c, table, column.getName(), DatabaseUtils.getTableName(column.getForeignKey()),
                    DatabaseUtils.getColumnName(column.getForeignKey()));
        }
        // A plain index is added only when no unique constraint or foreign key already indexes the
        // column.
        if (column.isIndex() && !column.isUnique() && column.getForeignKey() == null) {
            createIndex(c, table, column.getName());
        }
        return null;
    }

    /**
     * Without withNotNull (the copy of a column being moved) neither NOT NULL nor the identity is
     * written: a table holds one identity, and both are set on the copy once it is filled.
     */
    private static String columnDefinition(String name, DatabaseColumn column, boolean withNotNull) {
        // Computed once; it is used only for columns that are not auto-increment.
        String literal = defaultLiteral(column);
        // An auto-increment INTEGER column named id gives "ID" INTEGER GENERATED BY DEFAULT AS
        // IDENTITY PRIMARY KEY. A qty column with default "5" and NOT NULL gives "QTY" INTEGER
        // DEFAULT 5 NOT NULL.
        return quote(name) + " " + column.getType().getSQLType()
                + (withNotNull && column.isAutoIncrement() ? " GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY" : "")
                + (literal != null && !column.isAutoIncrement() ? " DEFAULT " + literal : "")
                + (withNotNull && column.isNotNull() ? " NOT NULL" : "");
    }

    /**
     * HSQLDB takes no parameter in a DEFAULT clause, so the default value becomes a literal:
     * numbers are parsed and written back, booleans are TRUE or FALSE, anything else is a quoted
     * string with its quotes doubled. An empty default is none.
     */
    private static String defaultLiteral(DatabaseColumn column) {
        String value = column.getDefaultValue();
        // Null and empty both mean no default, which setColumnDefaultValue turns into DROP
        // DEFAULT.
        if (value == null || value.isEmpty()) {
            return null;
        }
        // Code and options-list types are handled as VARCHAR, so their defaults become quoted
        // strings.
        DatabaseJDBCType type = column.getType().getType() == DatabaseColumnTypeEnum.SQL
                ? DatabaseUtils.getJDBCType(column.getType().getSQLType()) : DatabaseJDBCType.VARCHAR;
        Class<?> javaType = type.getJavaType();
        if (javaType == boolean.class) {
            // Any value other than "true", ignoring case, gives FALSE; "yes" gives FALSE.
            return Boolean.parseBoolean(value) ? "TRUE" : "FALSE";
        } else if (javaType != null && (javaType.isPrimitive() || javaType == BigDecimal.class)) {
            // Numbers are parsed and written back in plain notation: " 007 " gives 7 and "1e3"
            // gives 1000. A value that is not a number throws NumberFormatException.
            return new BigDecimal(value.trim()).toPlainString();
        }
        // O'Brien becomes 'O''Brien'.
        return "'" + value.replace("'", "''") + "'";
    }

    /**
     * The identifier as HSQLDB holds the same name unquoted, upper case, so that the model's own
     * SQL, which writes the names unquoted, finds it.
     */
    private static String quote(String identifier) {
        // For example Order becomes "ORDER", which also lets reserved words serve as names. Names
        // that differ only in case map to the same identifier.
        return '"' + identifier.toUpperCase().replace("\"", "\"\"") + '"';
    }
}
